/*
 * Gathers facts about the server environment for the plugin and prints its console banners. At
 * class load it probes for Paper and Spigot classes to pick a ServerType, and it reduces the
 * Bukkit version to a weighted ServerVersion that the rest of the code compares by weight.
 * PluginUtils copies those two values when it is constructed, probes once for optional plugins,
 * and picks an action-bar route, preferring the Spigot chat API over ProtocolLib. Updater
 * schedules a daily asynchronous query to the SpigotMC update service and stores any differing
 * version in a volatile field, which its join listener shows to operators or holders of a chosen
 * permission. AlonsoPlugin ties these objects to one accessor type.
 */
package com.selnebex.betterballs.utils;

import com.selnebex.betterballs.BetterBalls;
import com.selnebex.betterballs.others.FileManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;
import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

@SuppressWarnings("unused")
public class AlonsoUtils {
    public static final String PLUGIN = "BetterBalls";
    public static final boolean DEBUG = true;
    /**
     * Colour codes in the '&' form used by the banners. first is the highlight and second the
     * accent; both can be reassigned, but PREFIX below is built from them only once, during class
     * initialisation.
     */
    public static String first = "&c";
    public static String second = "&4";

    /**
     * PREFIX carries colour codes and is used in the default update notice. PREFIXC is the same
     * tag without colour, for lines that add their own code, as sendDisableText does with &c.
     */
    public static final String PREFIX = second + "[" + PLUGIN + "] &7";
    public static final String PREFIXC = "[" + PLUGIN + "] ";

    /**
     * Both are computed once when the class is first loaded, so they read Bukkit at that moment.
     * PluginUtils copies these values rather than probing again.
     */
    public static ServerType serverType = AlonsoUtils.getServerType();
    public static ServerVersion serverVersion = AlonsoUtils.getServerVersion();
    public static List<String> paperForks = Arrays.asList("foxspigot", "paperspigot", "tacospigot");
    public static List<String> spigotForks = Arrays.asList("catserver", "magma");
    public static final String DEVELOPER_TEXTURE = "ewogICJ0aW1lc3RhbXAiIDogMTU5NDQ0NjkyMDI5NiwKICAicHJvZmlsZUlkIiA6ICJlMWMxYTE5NDdlODY0MTRmODZiYjQyZDgyYTIxY2ZiOCIsCiAgInByb2ZpbGVOYW1lIiA6ICJBbG9uc29BbGlhZ2EiLAogICJ0ZXh0dXJlcyIgOiB7CiAgICAiU0tJTiIgOiB7CiAgICAgICJ1cmwiIDogImh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTY4YWE3NGNjODg1NzgwNjBkMGZlM2JkOTA4YjM0ZjY5ZjEyZTA3ZjFmODljNWRkYzE1ZTZiZjYwZjA0Y2NjNiIKICAgIH0KICB9Cn0=";


    /**
     * Writes the startup banner line by line through LocalUtils.log, alternating the two colour
     * fields. It adds the plugin name and version from its description, then the server name,
     * version and API version from Bukkit; the final empty log leaves a blank separator line.
     */
    public static void sendEnableText(JavaPlugin plugin) {
        LocalUtils.log(first+"  ___      _   _           ___       _ _    ");
        LocalUtils.log(first+" | _ ) ___| |_| |_ ___ _ _| _ ) __ _| | |___");
        LocalUtils.log(first+" | _ \\/ -_)  _|  _/ -_) '_| _ \\/ _` | | (_-<");
        LocalUtils.log(second+" |___/\\___|\\__|\\__\\___|_| |___/\\__,_|_|_/__/");
        LocalUtils.log(second+"");
        LocalUtils.log(first+"   Running plugin "+second+plugin.getDescription().getName()+" v"+plugin.getDescription().getVersion());
        LocalUtils.log(first+"   Server running "+second+Bukkit.getServer().getName()+first+" version "+second+Bukkit.getVersion());
        LocalUtils.log(first+"   (Implementing API version "+second+Bukkit.getBukkitVersion()+first+")");
        LocalUtils.log(first+"   (Developed by "+second+" ExampleDev"+first+" - Thanks for using my plugin "+second+"❤"+first+")");
        LocalUtils.log(first+"   Join our official discord server to receive support in plugin-support.example/discord");
        LocalUtils.log(first+"   If you loved the plugin consider leaving a 5-stars review and mentioning your server IP in it!");
        LocalUtils.log("");
    }

    /**
     * Decides the server flavour by probing for classes. If LocalUtils.findClasses gets through
     * the Paper list without throwing, the result is PAPER; otherwise the two Spigot mount events
     * are tried, and any Throwable there falls back to CRAFTBUKKIT. Paper is checked first, so a
     * build carrying both sets of classes is reported as PAPER.
     */
    private static ServerType getServerType() {
        try {
            LocalUtils.findClasses("com.destroystokyo.paper.event.player.PlayerJumpEvent",
                    "com.destroystokyo.paper.event.block.BeaconEffectEvent",
                    "com.destroystokyo.paper.PaperConfig",
                    "org.github.paperspigot.event.block.BeaconEffectEvent",
                    "org.github.paperspigot.PaperSpigotConfig",
                    "org.github.paperspigot.exception.ServerException");
            return ServerType.PAPER;
        } catch (Throwable ignored) {
            try {
                LocalUtils.findClasses("org.spigotmc.event.entity.EntityDismountEvent",
                        "org.spigotmc.event.entity.EntityMountEvent");
                return ServerType.SPIGOT;
            } catch (Throwable ignored2) {}
        }
        return ServerType.CRAFTBUKKIT;
    }

    /**
     * Prints a warning block chosen by serverType: red for PAPER and for unknown servers, the two
     * banner colours for SPIGOT. Every branch returns true, whichever type was detected.
     */
    public static boolean isSupported() {
        if (serverType == ServerType.PAPER) {
            LocalUtils.log("&c===================================================================================");
            LocalUtils.log("&c["+PLUGIN+"] You are using a Paper fork ("+Bukkit.getName()+"). Plugin might have errors");
            LocalUtils.log("&c["+PLUGIN+"] and not work properly. Consider using SPIGOT!");
            LocalUtils.log("&c["+PLUGIN+"] This is not an error! This is just a warning to let you know that this");
            LocalUtils.log("&c["+PLUGIN+"] plugin has not been tested on paper forks. This plugin was made for spigot");
            LocalUtils.log("&c["+PLUGIN+"] and has been tested on spigot only. If you have issues report them to the");
            LocalUtils.log("&c["+PLUGIN+"] developer instead of reviewing 1 star. Thanks in advanced!");
            LocalUtils.log("&c["+PLUGIN+"] Join our official support server on plugin-support.example/discord");
            LocalUtils.log("&c===================================================================================");
            LocalUtils.log("");
            return true;
        } else if (serverType == ServerType.SPIGOT) {
            LocalUtils.log(second+"===================================================================================");
            LocalUtils.log(first+"["+PLUGIN+"] "+"You are using a Spigot or a Spigot fork ("+Bukkit.getName()+"), plugin");
            LocalUtils.log(first+"["+PLUGIN+"] "+"should work fine. If you have any issue report them to the developer.");
            LocalUtils.log(first+"["+PLUGIN+"] "+"Join our official support server on plugin-support.example/discord");
            LocalUtils.log(second+"===================================================================================");
            LocalUtils.log("");
            return true;
        } else {
            LocalUtils.log("&c=====================================================================================");
            LocalUtils.log("&c["+PLUGIN+"] You are using an unknown fork ("+Bukkit.getName()+"). Plugin might have");
            LocalUtils.log("&c["+PLUGIN+"] errors and not work properly. Consider using SPIGOT!");
            LocalUtils.log("&c["+PLUGIN+"] This is not an error! This is just a warning to let you know that this");
            LocalUtils.log("&c["+PLUGIN+"] plugin has not been tested on this fork. This plugin was made for spigot");
            LocalUtils.log("&c["+PLUGIN+"] and has been tested on spigot only. If you have issues report them to the");
            LocalUtils.log("&c["+PLUGIN+"] developer instead of reviewing 1 star. Thanks in advanced!");
            LocalUtils.log("&c["+PLUGIN+"] Only spigot, paper and forks are supported! Consider using SPIGOT!");
            LocalUtils.log("&c["+PLUGIN+"] Join our official support server on plugin-support.example/discord");
            LocalUtils.log("&c=====================================================================================");
            LocalUtils.log("");
            return true;
        }
    }

    /**
     * Only the major and minor numbers are matched: "1.16.5-R0.1-SNAPSHOT" gives "1.16", so it
     * maps to v1_16, and the patch of "1.21.7" is not read as 1.7. A string that matches none of
     * the checks falls through to v2_0, the highest weight.
     */
    public static ServerVersion getServerVersion() {
        // The regex keeps just the leading 'digits.digits' part. If the string does not start that
        // way it is left unchanged, and the contains checks below run on the whole string.
        String version = Bukkit.getBukkitVersion().trim().replaceFirst("^(\\d+\\.\\d+).*", "$1");
        if(version.contains("1.7")) {
            return ServerVersion.v1_7;
        } else if(version.contains("1.8")) {
            return ServerVersion.v1_8;
        } else if(version.contains("1.9")) {
            return ServerVersion.v1_9;
        } else if(version.contains("1.10")) {
            return ServerVersion.v1_10;
        } else if(version.contains("1.11")) {
            return ServerVersion.v1_11;
        } else if(version.contains("1.12")) {
            return ServerVersion.v1_12;
        } else if(version.contains("1.13")) {
            return ServerVersion.v1_13;
        } else if(version.contains("1.14")) {
            return ServerVersion.v1_14;
        } else if(version.contains("1.15")) {
            return ServerVersion.v1_15;
        } else if(version.contains("1.16")) {
            return ServerVersion.v1_16;
        } else if(version.contains("1.17")) {
            return ServerVersion.v1_17;
        } else if(version.contains("1.18")) {
            return ServerVersion.v1_18;
        } else if(version.contains("1.19")) {
            return ServerVersion.v1_19;
        }
        // Reached for every release after 1.19. For example, '1.20.4-R0.1-SNAPSHOT' reduces to
        // '1.20', matches none of the checks above and returns v2_0 with weight 13.
        return ServerVersion.v2_0;
    }

    /**
     * Logs the shutdown notice framed by blank lines. PREFIXC is used because the &c code is
     * already written ahead of it in the format string.
     */
    public static void sendDisableText() {
        LocalUtils.log(" ");
        LocalUtils.log(String.format("&c%sPlugin has been disabled!", PREFIXC));
        LocalUtils.log(String.format("&c%sThank you for using my plugin!", PREFIXC));
        LocalUtils.log(" ");
    }

    /**
     * Result of getServerType; because of the probe order, a server matching both PAPER and SPIGOT
     * checks ends up as PAPER.
     */
    public enum ServerType {
        CRAFTBUKKIT, SPIGOT, PAPER
    }

    /**
     * Route that PluginUtils.load picks for action-bar messages. It is BUNGEE when the Spigot chat
     * API method exists, PROTOCOL when ProtocolLib supplies a usable method index, and otherwise
     * UNSUPPORTED.
     */
    public enum ActionBarType {
        PROTOCOL, BUNGEE, UNSUPPORTED
    }

    /**
     * Versions with weights 0 to 13 in release order. Every comparison goes through getWeight, so
     * a new constant needs a weight that keeps this order, with v2_0 staying highest as the
     * catch-all for releases past 1.19.
     */
    public enum ServerVersion {
        v1_7(0), v1_8(1), v1_9(2), v1_10(3), v1_11(4), v1_12(5), v1_13(6), v1_14(7), v1_15(8), v1_16(9), v1_17(10), v1_18(11), v1_19(12), v2_0(13);
        int weight;
        ServerVersion(int weight) {
            this.weight = weight;
        }

        public int getWeight() {
            return weight;
        }

        /**
         * Relative comparisons against any other constant. For example, v1_16
         * (9).isNewerThan(v1_13) (6) is true, and v1_16.isOlderEqualThan(v1_16) is true because
         * the weights are equal.
         */
        public boolean isOlderEqualThan(ServerVersion version) {
            return getWeight() <= version.getWeight();
        }
        public boolean isOlderThan(ServerVersion version) {
            return getWeight() < version.getWeight();
        }
        public boolean isNewerEqualThan(ServerVersion version) {
            return getWeight() >= version.getWeight();
        }
        public boolean isNewerThan(ServerVersion version) {
            return getWeight() > version.getWeight();
        }
        public boolean isEqualThan(ServerVersion version) {
            return getWeight() == version.getWeight();
        }

        public boolean isV1_8() {
            return this==v1_8;
        }

        /**
         * Legacy covers weights 0 to 5, that is v1_7 through v1_12. v1_13 (6) and later, including
         * the v2_0 catch-all, are not legacy.
         */
        public boolean isLegacy() {
            return getWeight() <= v1_12.getWeight();
        }

        /**
         * Shortcuts that compare against one fixed constant, mirroring the general methods above.
         * For example, v1_13 gives true for isNewerEqualThanV1_13 but false for isNewerThanV1_13.
         */
        public boolean isNewerEqualThanV1_13() {
            return getWeight() >= v1_13.getWeight();
        }
        public boolean isNewerThanV1_13() {
            return getWeight() > v1_13.getWeight();
        }
        public boolean isNewerThanV1_12() {
            return getWeight() > v1_12.getWeight();
        }
        public boolean isNewerEqualThanV1_11() {
            return getWeight() >= v1_11.getWeight();
        }
        public boolean isNewerEqualThanV1_16() {
            return getWeight() >= v1_16.getWeight();
        }
        public boolean isNewerThanV1_16() {
            return getWeight() > v1_16.getWeight();
        }
        public boolean isNewerThanV1_17() {
            return getWeight() > v1_17.getWeight();
        }
        /**
         * Since v2_0 has the top weight, isNewerThanV2_0 is false for every constant, and
         * isNewerEqualThanV2_0 is true only for v2_0.
         */
        public boolean isNewerThanV2_0() {
            return getWeight() > v2_0.getWeight();
        }
        public boolean isNewerEqualThanV2_0() {
            return getWeight() >= v2_0.getWeight();
        }
        public boolean isOlderEqualThanV1_8() {
            return getWeight() <= v1_8.getWeight();
        }

    }

    /**
     * Per-instance snapshot of environment features, filled once by load() in the constructor.
     * Nothing recomputes it later, so a new instance is needed to see plugins loaded afterwards.
     */
    public static class PluginUtils {
        private JavaPlugin plugin;
        private ActionBarType actionBarType;
        private ServerType serverType;
        private ServerVersion serverVersion;
        private boolean protocolLibSupport, customModelSupport;
        private int actionBarProtocolMethod;


        /**
         * Each optional plugin is checked twice: the static field when this class is first
         * initialised, and the instance field in load(). The static has* getters and the instance
         * is*Supported getters can therefore differ if the plugin appears between those two
         * moments.
         */
        private boolean betterHeadsSupported; private static boolean betterHeadsSupport = Bukkit.getServer().getPluginManager().getPlugin("BetterHeads") != null;
        private boolean nbtApiSupported; private static boolean nbtApiSupport = Bukkit.getServer().getPluginManager().getPlugin("NBTAPI") != null;
        private boolean placeholderApiSupported; private static boolean placeholderApiSupport = Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null;
        private boolean citizensSupported; private static boolean citizensSupport = Bukkit.getServer().getPluginManager().getPlugin("Citizens") != null;

        public PluginUtils(JavaPlugin plugin) {
            this.plugin = plugin;
            load();
        }

        /**
         * Resets every field before probing, so the route defaults to UNSUPPORTED and the
         * ProtocolLib method index to -1 unless a probe below succeeds.
         */
        private void load() {
            actionBarType = ActionBarType.UNSUPPORTED;
            betterHeadsSupported = Bukkit.getServer().getPluginManager().getPlugin("BetterHeads") != null;
            nbtApiSupported = Bukkit.getServer().getPluginManager().getPlugin("NBTAPI") != null;
            placeholderApiSupported = Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null;
            citizensSupported = Bukkit.getServer().getPluginManager().getPlugin("Citizens") != null;
            serverType = AlonsoUtils.serverType;
            serverVersion = AlonsoUtils.serverVersion;
            this.protocolLibSupport = false;
            // Custom model support needs weight 7 (v1_14) or more: v1_16 (9) gives true, v1_13 (6)
            // gives false.
            this.customModelSupport = serverVersion.getWeight() >= ServerVersion.v1_14.getWeight();
            this.actionBarProtocolMethod = -1;
            // Looks up the Spigot sendMessage(ChatMessageType, BaseComponent) overload by
            // reflection. A missing class or method throws and is swallowed, leaving the route
            // UNSUPPORTED for the ProtocolLib check.
            try {
                Class<?> CLASS_CHAT_MESSAGE_TYPE = Class.forName("net.md_5.bungee.api.ChatMessageType");
                Class<?> CLASS_BASE_COMPONENT = Class.forName("net.md_5.bungee.api.chat.BaseComponent");
                Player.Spigot.class.getDeclaredMethod("sendMessage", CLASS_CHAT_MESSAGE_TYPE, CLASS_BASE_COMPONENT);
                LocalUtils.logp( "BungeeCord action bar available. Hooking..");
                this.actionBarType = ActionBarType.BUNGEE;
            } catch (Throwable ignored) {
                LocalUtils.logp( "BungeeCord action bar not available for your server type/version! Skipping..");
            }

            // protocolLibSupport records only that ProtocolLib is installed. Its action-bar method
            // is consulted only when the Bungee route was not found, and -1 from ProtocolLibUtils
            // means no usable method, so the route stays UNSUPPORTED.
            if(plugin.getServer().getPluginManager().getPlugin("ProtocolLib")!=null) {
                LocalUtils.logp("ProtocolLib found! Checking..");
                this.protocolLibSupport = true;
                if(this.actionBarType!=ActionBarType.BUNGEE) {
                    this.actionBarProtocolMethod = ProtocolLibUtils.getProtocolActionBarMethod();
                    if(this.actionBarProtocolMethod!=-1) {
                        this.actionBarType = ActionBarType.PROTOCOL;
                    }
                }
            } else {
                LocalUtils.logp("ProtocolLib not found! Skipping..");
            }
        }

        public ServerType getServerType() {
            return this.serverType;
        }

        public ServerVersion getServerVersion() {
            return this.serverVersion;
        }

        public ActionBarType getActionBarType() {
            return this.actionBarType;
        }

        public boolean isProtocolLibSupported() {
            return this.protocolLibSupport;
        }

        public boolean isCustomModelSupported() {
            return this.customModelSupport;
        }

        /**
         * Compares the copied version, so it agrees with ServerVersion.isV1_8 on the same value.
         */
        public boolean isV1_8() {
            return this.serverVersion == ServerVersion.v1_8;
        }

        /**
         * Stays -1 unless the PROTOCOL route was chosen, in which case it holds the index
         * ProtocolLibUtils returned.
         */
        public int getActionBarProtocolMethod() {
            return this.actionBarProtocolMethod;
        }

        public boolean isBetterHeadsSupported() {
            return betterHeadsSupported;
        }

        public static boolean hasBetterHeadsSupport() {
            return betterHeadsSupport;
        }

        public boolean isNbtApiSupported() {
            return nbtApiSupported;
        }

        public static boolean hasNbtApiSupport() {
            return nbtApiSupport;
        }

        public boolean isPlaceholderApiSupported() {
            return placeholderApiSupported;
        }

        public static boolean hasPlaceholderApiSupport() {
            return placeholderApiSupport;
        }

        public static boolean hasCitizensSupport() {
            return citizensSupport;
        }

        public boolean isCitizensSupported() {
            return citizensSupported;
        }
    }

    /**
     * Periodic update check against the SpigotMC update service for one resource id, with an
     * optional in-game notice for players.
     */
    public static class Updater {
        private String resourceID;
        private JavaPlugin plugin;
        /**
         * Counts checks, whether they succeed or fail, so the up-to-date message is logged only
         * when the count is 0, 3, 6 and so on.
         */
        private int updateCheckCounter = 0;
        /**
         * Written by the asynchronous check and read by the join handler on the server thread,
         * hence volatile. It stays null until a differing version is seen and is never cleared.
         */
        private volatile UpdateFound updateFound = null;
        private String notificationMessage = null;

        /**
         * When the plugin is disabled or the id is null or empty, only plugin and id are stored:
         * no timer runs, no listener is registered and notificationMessage stays null. A null
         * notificationMessage argument selects the default text with the {LINK} placeholder.
         */
        public Updater(JavaPlugin plugin, @Nullable String resourceID, boolean notify, @Nullable String notifyPermission, String notificationMessage) {
            this.plugin = plugin;
            this.resourceID = resourceID;

            if ((!plugin.isEnabled()) || (resourceID == null || resourceID.isEmpty())) {
                return;
            }

            startChecking();
            if (notify) {
                new UpdateJoinListener(plugin, notifyPermission);
            }
            this.notificationMessage = LocalUtils.colorize((notificationMessage==null) ? String.format("%s&eA new update has been found! Download it here &c{LINK}", PREFIX) : notificationMessage);
        }

        /**
         * Runs the HTTP request on a Bukkit async thread so the server thread never waits on the
         * network. Connect and read each time out after 1250 ms.
         */
        private void checkUpdate() {
            if (this.resourceID == null || this.resourceID.isEmpty()) {
                return;
            }

            Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
                HttpsURLConnection connection = null;
                try {
                    connection = (HttpsURLConnection) new URL(String.format("https://api.spigotmc.org/legacy/update.php?resource=%s", resourceID)).openConnection();
                    int timeout = 1250;
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    String localPluginVersion = plugin.getDescription().getVersion();
                    // Only the first line of the response is read and compared with the local
                    // version by exact string equality, so any differing string counts as an
                    // update. A null line makes equals throw, which the catch below logs as a
                    // failed check.
                    String spigotPluginVersion = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
                    LocalUtils.logp("Checking for updates...");
                    if (!spigotPluginVersion.equals(localPluginVersion)) {
                        updateFound = new UpdateFound(spigotPluginVersion, resourceID);
                        LocalUtils.logp(String.format("&aNew version available: %s", spigotPluginVersion));
                        LocalUtils.logp("&aPlease download the latest version to get support!");
                        LocalUtils.logp(String.format("&aDownload: https://www.spigotmc.org/resources/%s/", resourceID));
                    } else {
                        // With one check per day, counts 0, 3 and 6 log this line on the first
                        // check and then every third day.
                        if (updateCheckCounter % 3 == 0) {
                            LocalUtils.logp("&ePlugin up-to-date! You have the latest version!");
                        }
                    }
                    connection.disconnect();
                    updateCheckCounter++;
                } catch (Exception ignored) {
                    LocalUtils.log(String.format("&c%sFailed to check for an update on SpigotMC.org!", PREFIXC));
                    updateCheckCounter++;
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            });
        }

        /**
         * Repeats every 20 * 60 * 60 * 24 = 1,728,000 ticks, which at 20 ticks per second is 24
         * hours, starting with no delay. Each run first cancels the timer if the plugin has been
         * disabled, then hands off to checkUpdate, which schedules its own async task.
         */
        private void startChecking() {
            new BukkitRunnable() {
                @Override
                public void run() {
                    if(!plugin.isEnabled()) {
                        this.cancel();
                        return;
                    }
                    checkUpdate();
                }
            }.runTaskTimerAsynchronously(plugin, 0, 20L * 60 * 60 * 24);
        }

        /**
         * Inner class so it can read the enclosing Updater's updateFound and notificationMessage.
         * It registers itself in its constructor, so creating it is enough to make it active.
         */
        public class UpdateJoinListener implements Listener {
            private JavaPlugin plugin;
            private String notifyPermission;
            public UpdateJoinListener(JavaPlugin plugin, @Nullable String notifyPermission) {
                this.plugin = plugin;
                // A null permission, or the word none in any letter case, leaves only operators
                // notified.
                this.notifyPermission = (notifyPermission==null || notifyPermission.equalsIgnoreCase("none")) ? null : notifyPermission;
                plugin.getServer().getPluginManager().registerEvents(this, plugin);
            }

            @EventHandler
            public void onJoinUpdate(PlayerJoinEvent e) {
                if (updateFound == null) {
                    return;
                }

                // Placeholders are replaced on each join: {NEWLINE} by a line break, {CURRENT} by
                // the installed version, {NEW} by the remote version and {LINK} by the history
                // page for the resource.
                if ((e.getPlayer().isOp()) || (notifyPermission != null && e.getPlayer().hasPermission(notifyPermission))) {
                    e.getPlayer().sendMessage(notificationMessage.replace("{NEWLINE}", "\n")
                            .replace("{CURRENT}", plugin.getDescription().getVersion())
                            .replace("{NEW}", updateFound.getNewVersion())
                            .replace("{LINK}", updateFound.getDownloadLink()));
                }
            }
        }

        /**
         * Holds the remote version string and resource id from one check; getDownloadLink builds
         * the resource's version history page from the id.
         */
        public class UpdateFound {
            private String newVersion;
            private String resourceID;
            public UpdateFound(String newVersion, String resourceID) {
                this.newVersion = newVersion;
                this.resourceID = resourceID;
            }

            public String getNewVersion() {
                return newVersion;
            }

            public String getDownloadLink() {
                return String.format("https://www.spigotmc.org/resources/%s/history", resourceID);
            }
        }
    }

    /**
     * Accessor contract through which helpers can reach the plugin's PluginUtils, FileManager,
     * JavaPlugin and BetterBalls instances via one type.
     */
    public interface AlonsoPlugin {
        PluginUtils getPluginUtils();
        FileManager getFiles();
        JavaPlugin getPlugin();
        BetterBalls getMain();
    }
}
