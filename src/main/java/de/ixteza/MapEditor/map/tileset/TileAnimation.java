/*
 * Describes how one tile is animated: an optional animation type with its image, duration and
 * delay, an optional particle with its duration, and a flag to hide the player's foot.
 * saveToCompound writes each group only when it is set (type non-null, particle name non-empty)
 * and always writes the foot flag. loadFromCompound reads a group only when its first key is
 * present, so the fields of a missing group keep their defaults.
 */
package de.ixteza.MapEditor.map.tileset;

import de.ixteza.Pokemon.saveformat.TagCompound;

import java.awt.image.BufferedImage;

public class TileAnimation {
	private TileAnimationType animationType = null;
	private BufferedImage animationImage = null;
	private float animationDuration = 0.1f;
	private float animationDelay = 1f;
	private String particleName = "";
	private float particleDuration = 0.25f;
	private boolean hidePlayerFoot = false;
	
	public TileAnimationType getAnimationType() {
		return this.animationType;
	}
	
	public BufferedImage getAnimationImage() {
		return this.animationImage;
	}
	
	public float getAnimationDuration() {
		return this.animationDuration;
	}
	
	public float getAnimationDelay() {
		return this.animationDelay;
	}
	
	public String getParticleName() {
		return this.particleName;
	}
	
	public float getParticleDuration() {
		return this.particleDuration;
	}
	
	public boolean getHidePlayerFoot() {
		return this.hidePlayerFoot;
	}
	
	public void setAnimationType(TileAnimationType type) {
		this.animationType = type;
	}
	
	public void setAnimationImage(BufferedImage image) {
		this.animationImage = image;
	}
	
	public void setAnimationDuration(float duration) {
		this.animationDuration = duration;
	}
	
	public void setAnimationDelay(float delay) {
		this.animationDelay = delay;
	}
	
	public void setParticleName(String particleName) {
		this.particleName = particleName;
	}
	
	public void setParticleDuration(float duration) {
		this.particleDuration = duration;
	}
	
	public void setHidePlayerFoot(boolean hidePlayerFoot) {
		this.hidePlayerFoot = hidePlayerFoot;
	}
	
	/**
	 * Looks only at the three switches; the image, durations and delay do not count.
	 */
	public boolean isEmpty() {
		return this.animationType == null && this.particleName.isEmpty() && !this.hidePlayerFoot;
	}
	
	public void loadFromCompound(TagCompound compound) throws Exception {
		if (compound.containsTag("AnimationType")) {
			// valueOf throws for a name not in TileAnimationType, which ends the load; MapTileset
			// catches it and skips this animation.
			this.animationType = TileAnimationType.valueOf(compound.getString("AnimationType"));
			this.animationImage = MapTileset.decodeBase64(compound.getString("AnimationImage"));
			this.animationDuration = compound.getFloat("AnimationDuration");
			this.animationDelay = compound.getFloat("AnimationDelay");
		}
		if (compound.containsTag("ParticleName")) {
			this.particleName = compound.getString("ParticleName");
			this.particleDuration = compound.getFloat("ParticleDuration");
		}
		if (compound.containsTag("HidePlayerFoot")) {
			// getBoolean gives true only for a stored byte of exactly 1.
			this.hidePlayerFoot = compound.getBoolean("HidePlayerFoot");
		}
	}
	
	public void saveToCompound(TagCompound compound) throws Exception {
		if (this.animationType != null) {
			compound.setString("AnimationType", this.animationType.name());
			// The image is stored as Base64 PNG text, the same encoding the tiles use.
			compound.setString("AnimationImage", MapTileset.encodeBase64(this.animationImage));
			compound.setFloat("AnimationDuration", this.animationDuration);
			compound.setFloat("AnimationDelay", this.animationDelay);
		}
		if (!this.particleName.isEmpty()) {
			compound.setString("ParticleName", this.particleName);
			compound.setFloat("ParticleDuration", this.particleDuration);
		}
		
		compound.setBoolean("HidePlayerFoot", this.hidePlayerFoot);
	}
	
	public enum TileAnimationType {
		NORMAL,
		WALK,
		STAND
	}
}
