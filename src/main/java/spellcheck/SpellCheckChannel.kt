/*
 * Spell-check channel whose handler can be swapped or cleared at any time.
 */
package spellcheck

class SpellCheckChannel(var handler: Any?)
