/*
 * A small stand-in for the MaterialChipsInput library (com.pchmn.materialchips), which is not
 * served anywhere; written from the app's calls. A chip only needs the label it shows.
 */
package com.pchmn.materialchips.model;

public interface ChipInterface {
    String getLabel();
}
