// Stand-in for the library record that the sorting code orders: a record holding one item with an
// id.
package model

class Record(val item: Item) {
    class Item(val id: Long)
}
