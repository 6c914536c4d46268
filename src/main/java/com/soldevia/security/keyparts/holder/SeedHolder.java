package com.soldevia.security.keyparts.holder;

/**
 * The Class SeedHolder.
 */
public class SeedHolder {

    /**
     * The id.
     */
    private byte id = 0;

    /**
     * Gets the id.
     *
     * @return the id
     */
    public byte getId() {
        // id is never assigned after initialization, so this always returns 0.
        return id;
    }

}
