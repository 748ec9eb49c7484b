package com.selnebex.betterballs.others;

import de.tr7zw.nbtapi.NBTItem;

/**
 * A unique ball of the menu: its raw texture and the preview item shown for it.
 */
public class UniqueBall {
	/**
	 * Both fields are set only by the constructor, and the class has no setters.
	 */
	private String texture;
	private NBTItem nbtItem;
	
	public UniqueBall(String texture, NBTItem nbtItem) {
		this.texture = texture;
		this.nbtItem = nbtItem;
	}
	
	public String getTexture() {
		return texture;
	}
	
	public NBTItem getNbtItem() {
		return nbtItem;
	}
}
