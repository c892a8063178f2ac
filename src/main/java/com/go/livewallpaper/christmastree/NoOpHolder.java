/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.go.livewallpaper.christmastree;

class NoOpHolder {

}
