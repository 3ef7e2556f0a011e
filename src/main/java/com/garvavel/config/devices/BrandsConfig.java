package com.garvavel.config.devices;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The brands offered in the device wizard, in display order.
 */
public final class BrandsConfig {

    private static final List<Brand> BRANDS = Collections.unmodifiableList(Arrays.asList(
            new Brand("SWATCH", "SWATCH", "EMBEDDED_OS", "3.1")
    ));

    private BrandsConfig() {
    }

    public static List<Brand> getBrands() {
        return BRANDS;
    }

    /**
     * Returns null for a name that is not configured.
     */
    public static Brand getBrand(String name) {
        for (Brand brand : BRANDS) {
            if (brand.getName().equals(name)) return brand;
        }
        return null;
    }
}
