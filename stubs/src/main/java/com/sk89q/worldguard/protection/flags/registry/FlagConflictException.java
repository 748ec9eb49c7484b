// Stand-in for WorldGuard 7: a flag of that name is registered already.
package com.sk89q.worldguard.protection.flags.registry;

public class FlagConflictException extends RuntimeException {
    public FlagConflictException(String message) {
        super(message);
    }
}
