/*
 * The type that ChildDrawerActivity.getScreenType reports; CONTAINER is its only value.
 */
package com.torvibex;

/**
 * The kind of a screen with the drawer: the container's own screens (catalog, settings, info),
 * as against a product's screens.
 */
public enum ScreenType {
    CONTAINER
}
