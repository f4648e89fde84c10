/*
 * Bare RPC types: an empty headers marker and a full-name method descriptor.
 */
package rpc

class Headers
class MethodDescriptor(val fullName: String)
