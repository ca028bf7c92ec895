// Stand-in for the library key type that RecordSource is looked up by.
package keys

interface Key
