// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (the library is served by no registry):
// an item of a BaseMultiItemQuickAdapter names the view type it is shown with.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
