/*
 * Builds a fixed layout record for one of the four seats: screen positions for a card background,
 * a second card and an avatar background, plus a rotation, all derived from the camera size. The
 * static init picks the values by seat and hands them to the private constructor, so init is the
 * only way to get an instance.
 */
package com.dortarex.tala.location;

public class ConfigLocation {
	public static enum rotation {
		left, up, right, down
	}

	public Location pLocation;
	public float pX_bgCard, pX_tamCard, pX_bgAvatar;
	public float pY_bgCard, pY_tamCard, pY_bgAvatar;
	public rotation pRotation;

	/**
	 * Returns null for any value other than the four seats, including null. For Player_left with
	 * cameraHeight 480, the card background and avatar sit at (0, 220) and the second card at
	 * (-95, 179).
	 */
	public static ConfigLocation init(Location pLocation, float cameraHeight,
			float cameraWidth) {

		if (pLocation == Location.Player_left) {
			return new ConfigLocation(0, cameraHeight / 2 - 20, -95,
					cameraHeight / 2 - 61, 0, cameraHeight / 2 - 20,
					rotation.left, pLocation);
		} else if (pLocation == Location.Player_up) {
			return new ConfigLocation(cameraWidth / 2, 0,
					cameraWidth / 2 - 47, -123, cameraWidth / 2, 10,
					rotation.up, pLocation);
		} else if (pLocation == Location.Player_right) {
			return new ConfigLocation(cameraWidth, cameraHeight / 2 - 20,
					cameraWidth, cameraHeight / 2 - 61, cameraWidth,
					cameraHeight / 2 - 20, rotation.right, pLocation);
		} else if (pLocation == Location.Player_down) {
			return new ConfigLocation(cameraWidth / 2, cameraHeight,
					cameraWidth / 2, cameraHeight + 123, 10, cameraHeight,
					rotation.down, pLocation);
		}
		return null;
	}

	/**
	 * Arguments come as X, Y pairs per element, not in field order, so swapping two adjacent
	 * floats silently moves an element.
	 */
	private ConfigLocation(float pX_bgCard, float pY_bgCard, float pX_tamCard,
			float pY_tamCard, float pX_bgAvatar, float pY_bgAvatar,
			rotation pRotation, Location pLocation) {
		this.pLocation = pLocation;
		this.pX_bgAvatar = pX_bgAvatar;
		this.pX_bgCard = pX_bgCard;
		this.pX_tamCard = pX_tamCard;
		this.pY_bgAvatar = pY_bgAvatar;
		this.pY_bgCard = pY_bgCard;
		this.pY_tamCard = pY_tamCard;
		this.pRotation = pRotation;
	}
}
