/*
 * An empty package-private class with no members or behavior.
 */
package com.galbevan.jl3d.view;

class EmptyStub {
}
