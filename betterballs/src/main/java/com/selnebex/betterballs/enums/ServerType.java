/*
 * Enumerates three server implementation kinds as plain constants without extra data.
 */
package com.selnebex.betterballs.enums;

public enum ServerType {
	CRAFTBUKKIT,SPIGOT,PAPER;
}
