// Stand-in for kotlin-reflect's TypeParameterDescriptor (R8 name L3.S_2).
package L3

interface S_2
