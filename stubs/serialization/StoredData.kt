// Stand-in for DataStore's Preferences value: the stored bytes, or the default (empty) value.
package serialization

class StoredData(val isDefault: Boolean, val bytes: ByteArray = ByteArray(0))
