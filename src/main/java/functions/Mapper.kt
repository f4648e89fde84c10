/*
 * A one-method transform from any nullable input to any nullable output.
 */
package functions

interface Mapper { fun apply(input: Any?): Any? }
