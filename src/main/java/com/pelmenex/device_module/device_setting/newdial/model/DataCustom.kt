/*
 * Holds one dial's settings and passes them across Android Parcel boundaries. writeToParcel writes
 * every property in a fixed sequence, and CREATOR.createFromParcel reads them back in that same
 * sequence as positional constructor arguments, so the writer, the reader and the constructor
 * parameter order must change together. Each nullable list is written as a presence flag, then a
 * size, then its items. Each item is written by its own type's writeToParcel and rebuilt by that
 * type's CREATOR, while enums travel as their constant names.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so a partly filled instance can be built from named arguments. The
 * var properties can be reassigned after construction, and because data class equality covers all
 * constructor properties, reassigning one changes equals and hashCode. A null list means absent
 * and stays distinct from an empty list after a round trip through a Parcel.
 */
data class DataCustom(
        val config_url: String = "",    //https:xxxxx//xxxxxxxx.json
        var default_effect_url: String = "", //不支持动效时默认动作;
        val desc: String = "",   // 表盘描述
        val h_color_list: List<HColor>? = null,
        val m_color_list: List<MColor>? = null,
        val bnd_color_list: List<HColor>? = null,
        val markList: List<BaseMark>? = null,
        val needleList: List<Mark>? = null,
        val bndList: List<BaseMark>? = null,
        val mtk_1: String = "", // xxx57
        val mtk_2: String = "", // xxx57
        var name: String = "", // 表盘名称
        val proto: String = "", // dial类型  rgb,color
        val s_color_list: List<SColor>? = null,
        val style: Int = -1,    // 可选项 以查表可裁剪 为空时只有一个默认样式
        val upper_effect_url: String = "",   //动效文件 默认空
        var width: Int = 240,
        var height: Int = 240,
        var shape: Shape = Shape.SQUARE,
        var dialType: DialType = DialType.OTHER,
        var dialId: Int = -1,
        val min_ver: String = "", // 支持最小app版本
        val max_ver: String = "", // 支持最大app版本
        val device: String = "",         //适配机型说明（客户方)
        val editable: Int = 0,      //提供编辑模式 1:提供编辑工作模式, 0:不提供编辑
        var selectIndex: Int = -1,     //索引
        val style_text: String = ""      //多语言样式时的名称
): Parcelable{

    /**
     * Fields go out in constructor order, with the nested-list blocks placed where their
     * parameters sit; nested items always receive flags 0 whatever flags this call was given.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(config_url)
        dest.writeString(default_effect_url)
        dest.writeString(desc)
        // A null list writes only the int 0, while a list of two HColor writes 1, 2 and then two
        // HColor records; an empty list writes 1, 0 and is read back as an empty list rather than
        // null.
        if(h_color_list != null){
            dest.writeInt(1)
            dest.writeInt(h_color_list.size)
            h_color_list.forEach {
                it.writeToParcel(dest, 0)
            }
        }else{
            dest.writeInt(0)
        }
        if(m_color_list != null){
            dest.writeInt(1)
            dest.writeInt(m_color_list.size)
            m_color_list.forEach {
                it.writeToParcel(dest, 0)
            }
        }else{
            dest.writeInt(0)
        }
        if(bnd_color_list != null){
            dest.writeInt(1)
            dest.writeInt(bnd_color_list.size)
            bnd_color_list.forEach {
                it.writeToParcel(dest, 0)
            }
        }else{
            dest.writeInt(0)
        }
        if(markList != null){
            dest.writeInt(1)
            dest.writeInt(markList.size)
            markList.forEach {
                it.writeToParcel(dest, 0)
            }
        }else{
            dest.writeInt(0)
        }
        if(needleList != null){
            dest.writeInt(1)
            dest.writeInt(needleList.size)
            needleList.forEach {
                it.writeToParcel(dest, 0)
            }
        }else{
            dest.writeInt(0)
        }
        if(bndList != null){
            dest.writeInt(1)
            dest.writeInt(bndList.size)
            bndList.forEach {
                it.writeToParcel(dest, 0)
            }
        }else{
            dest.writeInt(0)
        }
        // These four strings sit between bndList and s_color_list because that is where the
        // constructor expects them, and the reader consumes them at the same position.
        dest.writeString(mtk_1)
        dest.writeString(mtk_2)
        dest.writeString(name)
        dest.writeString(proto)
        if(s_color_list != null){
            dest.writeInt(1)
            dest.writeInt(s_color_list.size)
            s_color_list.forEach {
                it.writeToParcel(dest, 0)
            }
        }else{
            dest.writeInt(0)
        }
        // style is written unchanged, so the default -1 survives the round trip.
        dest.writeInt(style)
        dest.writeString(upper_effect_url)
        dest.writeInt(width)
        dest.writeInt(height)
        // Enums are written by name and read with valueOf, so renaming or removing a Shape or
        // DialType constant makes an older parcel throw IllegalArgumentException on read.
        dest.writeString(shape.name)
        dest.writeString(dialType.name)
        dest.writeInt(dialId)
        dest.writeString(min_ver)
        dest.writeString(max_ver)
        dest.writeString(device)
        dest.writeInt(editable)
        dest.writeInt(selectIndex)
        // style_text is the last value, and the reader's final readString must line up with it.
        dest.writeString(style_text)
    }

    /**
     * Returns 0 because none of the written values are file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataCustom> {
        // Reads fields in the same order as writeToParcel; each list is a presence flag, a size, then its items
        override fun createFromParcel(parcel: Parcel): DataCustom {
            // Every String property is non-null and written with writeString, so each readString
            // is asserted non-null with !!; a parcel whose layout differs from writeToParcel would
            // fail here or read misaligned values.
            return DataCustom(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) {
                        // The size follows the presence flag and presets the ArrayList capacity;
                        // the countdown then reads exactly that many items, so a size of 3 calls
                        // HColor.CREATOR three times.
                        val size = parcel.readInt()
                        val list = ArrayList<HColor>(size)
                        var i = size
                        while (i != 0) {
                            list.add(HColor.CREATOR.createFromParcel(parcel))
                            i--
                        }
                        list
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<MColor>(size)
                        var i = size
                        while (i != 0) {
                            list.add(MColor.CREATOR.createFromParcel(parcel))
                            i--
                        }
                        list
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<HColor>(size)
                        var i = size
                        while (i != 0) {
                            list.add(HColor.CREATOR.createFromParcel(parcel))
                            i--
                        }
                        list
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<BaseMark>(size)
                        var i = size
                        while (i != 0) {
                            list.add(BaseMark.CREATOR.createFromParcel(parcel))
                            i--
                        }
                        list
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<Mark>(size)
                        var i = size
                        while (i != 0) {
                            list.add(Mark.CREATOR.createFromParcel(parcel))
                            i--
                        }
                        list
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<BaseMark>(size)
                        var i = size
                        while (i != 0) {
                            list.add(BaseMark.CREATOR.createFromParcel(parcel))
                            i--
                        }
                        list
                    } else {
                        null
                    },
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<SColor>(size)
                        var i = size
                        while (i != 0) {
                            list.add(SColor.CREATOR.createFromParcel(parcel))
                            i--
                        }
                        list
                    } else {
                        null
                    },
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    Shape.valueOf(parcel.readString()!!),
                    DialType.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
            )
        }

        /**
         * Used by the Parcelable framework to size arrays of this type; every slot starts null.
         */
        override fun newArray(size: Int): Array<DataCustom?> {
            return arrayOfNulls(size)
        }
    }
}
