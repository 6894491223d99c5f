/*
 * Holds one pad's settings. Name, location, power, direction kind and angle are fixed once the pad
 * is built. The particle and animation names are plain strings that can be changed later.
 * JumpPadManager writes every field to the pads file and rebuilds pads from it, and ParticleTask
 * reads the location and particle name on each run.
 */
package jn.willfrydev.xjumpads.manager;

import org.bukkit.Location;

public class JumpPad {

    private final String name;
    private final Location location;
    private final double power;
    private final DirectionType directionType;
    private final double angle;
    /**
     * Particle name, or DEFAULT to use the config's idle-particle type; ParticleTask also uses
     * that type when a name doesn't parse.
     */
    private String particle;
    /**
     * Animation name, with DEFAULT as the placeholder; it is saved and loaded with the pad.
     */
    private String animation;

    public JumpPad(String name, Location location, double power, DirectionType directionType, double angle, String particle, String animation) {
        this.name = name;
        this.location = location;
        this.power = power;
        this.directionType = directionType;
        this.angle = angle;
        this.particle = particle;
        this.animation = animation;
    }

    /**
     * Used for newly created pads, which start with DEFAULT for both effect names.
     */
    public JumpPad(String name, Location location, double power, DirectionType directionType, double angle) {
        this(name, location, power, directionType, angle, "DEFAULT", "DEFAULT");
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public double getPower() {
        return power;
    }

    public DirectionType getDirectionType() {
        return directionType;
    }

    public double getAngle() {
        return angle;
    }

    public String getParticle() {
        return particle;
    }

    public void setParticle(String particle) {
        this.particle = particle;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }
}
