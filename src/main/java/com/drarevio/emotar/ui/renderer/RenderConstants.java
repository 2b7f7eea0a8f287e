/*
 * Declares an empty class in the renderer package, with no fields or methods.
 */
package com.drarevio.emotar.ui.renderer;

public class RenderConstants {
}
