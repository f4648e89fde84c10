/*
 * Declares ListLoader, a class with no members or constructor arguments.
 */
package loaders

class ListLoader
