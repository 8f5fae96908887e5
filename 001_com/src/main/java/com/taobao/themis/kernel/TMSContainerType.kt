package com.taobao.themis.kernel

/**
 * 容器类型
 *
GENERIC: 通用样式的容器
EMBEDDED: 内嵌类型
 *
 */
enum class TMSContainerType {

   /**
    * Only these two kinds exist, so a when over this type must cover both.
    */
   GENERIC, EMBEDDED

}
