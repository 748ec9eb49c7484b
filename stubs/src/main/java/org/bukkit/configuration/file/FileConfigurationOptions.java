// Stand-in for the Bukkit API: options of a file configuration (header, copying defaults).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private String header;
    private boolean copyDefaults;

    public String header() {
        return header;
    }

    public FileConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public FileConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
