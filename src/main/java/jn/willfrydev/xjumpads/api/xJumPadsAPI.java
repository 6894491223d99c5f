package jn.willfrydev.xjumpads.api;

import java.util.Collection;
import java.util.Collections;

import jn.willfrydev.xjumpads.manager.DirectionType;
import jn.willfrydev.xjumpads.manager.JumpPad;
import jn.willfrydev.xjumpads.manager.JumpPadManager;
import jn.willfrydev.xjumpads.xJumPads;

import org.bukkit.Location;

public class xJumPadsAPI {

    private static xJumPadsAPI instance;
    private final JumpPadManager jumpPadManager;

    public xJumPadsAPI(JumpPadManager jumpPadManager) {
        this.jumpPadManager = jumpPadManager;
    }

    public static xJumPadsAPI getApi() {
        if (instance == null) {
            instance = xJumPads.getApi();
        }
        return instance;
    }

    /**
     * Busca un JumpPad por su nombre.
     * @param name El nombre del JumpPad.
     * @return El objeto JumpPad o null si no se encuentra.
     */
    public JumpPad getJumpPad(String name) {
        return jumpPadManager.getJumpPad(name);
    }

    /**
     * Busca un JumpPad en una ubicación específica.
     * @param location La ubicación del bloque.
     * @return El objeto JumpPad o null si no hay ninguno en esa ubicación.
     */
    public JumpPad getJumpPadAt(Location location) {
        return jumpPadManager.getJumpPadAt(location);
    }

    /**
     * Obtiene una lista de todos los JumpPads registrados.
     * @return Una colección inmutable de todos los JumpPads.
     */
    public Collection<JumpPad> getAllJumpPads() {
        return Collections.unmodifiableCollection(jumpPadManager.getAllJumpPads());
    }

    /**
     * Crea un nuevo JumpPad programáticamente.
     * @param name El nombre del nuevo JumpPad.
     * @param location La ubicación del bloque.
     * @param power La potencia del salto.
     * @param directionType El tipo de dirección.
     * @param customAngle El ángulo personalizado (si se aplica).
     * @return El JumpPad creado, o null si el nombre ya existe.
     */
    public JumpPad createJumpPad(String name, Location location, double power, DirectionType directionType, double customAngle) {
        if (getJumpPad(name) != null) {
            return null;
        }
        return jumpPadManager.createJumpPad(name, location, power, directionType, customAngle, null);
    }

    /**
     * Elimina un JumpPad por su nombre.
     * @param name El nombre del JumpPad a eliminar.
     * @return true si se eliminó, false en caso contrario.
     */
    public boolean removeJumpPad(String name) {
        if (getJumpPad(name) == null) {
            return false;
        }
        jumpPadManager.removeJumpPad(name, null);
        return true;
    }
}
