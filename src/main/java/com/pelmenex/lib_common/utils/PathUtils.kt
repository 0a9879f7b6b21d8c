/*
 * Builds folder and file paths under a fixed tree inside the app's internal files directory, for
 * dial downloads, AI dial assets, dial zip archives and other features. Every path starts from
 * getRootPath, which creates the root folder on each call. Most methods then create their own
 * folder with mkdirs. Each returns it either as a String that ends in a separator or as a File.
 */
package com.pelmenex.lib_common.utils

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import java.io.File

class PathUtils {

    /**
     * Companion members are called as PathUtils.getX() with no instance.
     */
    companion object {

        /**
         * 根路径
         */
        private fun getRootPath(): String {
            val filesDir = Utils.getApp().filesDir
            // The result ends with a separator, so callers append folder names directly, giving
            // for example <filesDir>/Zeroner/iwownfit/.
            val path =
                filesDir.absoluteFile.toString() + "/Zeroner/" + "iwownfit" + File.separator
            val file = File(path)
            // Checked on every call, so the folder is made again if it was deleted in the
            // meantime.
            if (!file.exists()) {
                file.mkdirs()
            }
            return path
        }


        /**
         * 第三方的表盘所存路径
         */
        fun getDialPath(dialIndex: String, bleType: BleType): String {
            // Example: dialIndex "5" gives <root>dial/<bleType>/dial5/, where bleType contributes
            // its toString().
            val path =
                getRootPath() + "dial" + File.separator + bleType.toString() + File.separator + "dial" + dialIndex + File.separator
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return path
        }

        /**
         * 免费的表盘所存路径
         */
        fun getDialFreeNetPath(dialName: String, bleType: BleType): String {
            // Same layout as getDialPath, but the last folder is dialName itself, with no "dial"
            // prefix.
            val path =
                getRootPath() + "dial" + File.separator + bleType.toString() + File.separator + dialName + File.separator
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return path
        }

        /**
         * 获取AI表盘根文件夹
         */
        private fun getDialAiRootPath(deviceModel: String = ""): String {
            // An empty deviceModel selects the shared dial/ai/ folder; any other value adds a
            // per-model subfolder.
            val path = if (deviceModel == "")
                getRootPath() + "dial" + File.separator + "ai" + File.separator
            else
                getRootPath() + "dial" + File.separator + "ai" + File.separator + deviceModel + File.separator

            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }

            return path
        }


        /**
         * 表盘ai保存路径
         */
        fun getDialAiPath(): String {
            // Built on the shared AI root, not on a per-model one.
            val path = getDialAiRootPath() + "camera" + File.separator
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return path
        }

        /**
         * 单个表盘Group保存路径
         */
        fun getDialAiGroupPath(deviceModel: String): File {
            // Example: model "X" gives <root>dial/ai/X/list/, returned as a File.
            val path = getDialAiRootPath(deviceModel) + "list" + File.separator
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return file
        }

        /**
         * 最后照片保存路径
         */
        fun getLastAiPhotoPath(): File {
            // Like getDialAiPath, this lives under the shared AI root, not under a model folder.
            val path = getDialAiRootPath() + "cover" + File.separator
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return file
        }


        /**
         * 获取单个文件夹下所有文件
         */
        fun getDialAiGroupList(deviceModel: String): List<File> {
            // The group folder is created before listing, so a first call lists an empty folder
            // rather than a missing one.
            return FileUtils.listFilesInDir(getDialAiGroupPath(deviceModel))
        }

        /**
         * 获取文件夹下所有素材文件
         */
        fun getDialAiMaterialList(deviceModel: String): List<File> {
            return FileUtils.listFilesInDir(getDialAiMaterialPath(deviceModel))
        }


        /**
         * 生成表盘文件素材图片路径
         */
        fun getDialAiMaterialPath(deviceModel: String): File {
            // Sits beside list and bin under the same per-model AI folder.
            val path = getDialAiRootPath(deviceModel) + "material" + File.separator
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return file
        }


        /**
         * 生成表盘文件路径
         */
        fun getDialAiBinPath(deviceModel: String): File {
            val path = getDialAiRootPath(deviceModel) + "bin" + File.separator
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return file
        }


        /**
         * 生成的压缩包文件路径
         */
        fun getDialAllZipFileNamePath(deviceModel: String): String {
            // Only the zip folder is created; the returned path names dial.zip inside it, and that
            // file may not exist yet.
            val path =
                getRootPath() + "dial" + File.separator + deviceModel + File.separator + "zip" + File.separator
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            // File's string form drops the trailing separator, so one is added back before the
            // file name.
            return file.absoluteFile.toString() + File.separator + "dial.zip"
        }

        /**
         * 生成的压缩包所在文件夹
         */
        fun getDialAllZipFilePath(deviceModel: String): File {
            val path =
                getRootPath() + "dial" + File.separator + deviceModel + File.separator + "zip" + File.separator
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return file
        }

        /**
         * 生成的压缩包所在文件夹路径
         */
        fun getDialAllZipFilePathStr(deviceModel: String): String {
            // Same folder string as getDialAllZipFilePath, but nothing is created here.
            return getRootPath() + "dial" + File.separator + deviceModel + File.separator + "zip" + File.separator
        }

        /**
         * 其他全部保存路径
         */
        fun getFunctionPath(functionPath: String): String {
            // No separator is inserted, so functionPath "log/" gives <root>log/, and the folder is
            // created for whatever the caller passes.
            val path =
                getRootPath() + functionPath
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return path
        }

        /**
         * 免费表盘按设备所存路径
         */
        fun getDialFreePath(device: String): String {
            // Example: device "A" gives <root>dial/free/A/.
            val path =
                getRootPath() + "dial" + File.separator + "free" + File.separator + device + File.separator
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            return path
        }
    }
}
