/*
 * setPointerIcon accepts a nullable PointerIcon.
 */
package pointer

interface PointerHost { fun setPointerIcon(icon: android.view.PointerIcon?) }
