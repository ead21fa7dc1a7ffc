package unnamed

/**
 * 缓冲区大小常量
 */
object BufferSizes {
    
    /**
     * 小缓冲区 - 512 字节
     */
    const val SIZE_SMALL: Int = 512
    
    /**
     * 中等缓冲区 - 4KB
     */
    const val SIZE_MEDIUM: Int = 4096
    
    /**
     * 大缓冲区 - 8KB
     */
    const val SIZE_LARGE: Int = 8192
}
