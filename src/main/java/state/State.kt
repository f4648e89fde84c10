/*
 * Defines session states that each carry a version. InitialState is a single shared instance fixed
 * at version 0, and its private constructor prevents other instances.
 */
package state

interface SessionState { val version: Int }

class FinalState(override val version: Int) : SessionState

class ReplaceableState(override val version: Int) : SessionState

class VersionedState(override val version: Int) : SessionState

class InitialState private constructor() : SessionState {
    override val version = 0
    companion object { val INSTANCE = InitialState() }
}
