/*
 * An empty package-private class with no fields or methods.
 */
package com.galbevan.jl3d.view;

class EmptyHolder {
}
