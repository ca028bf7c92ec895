// Stand-in for kotlin-reflect's name filter type (R8 name x3.b_2).
package x3

interface b_2
