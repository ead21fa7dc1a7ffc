/*
 * Defines load-status queries whose defaults report a finished, successful load; DefaultLoadState
 * overrides none, so it answers isReady true and all others false.
 */
package unnamed

interface LoadState {
    
    object  DefaultLoadState: LoadState {
    
    }
    
    
    /** 加载中 */
    fun isLoading(): Boolean {  return false }

    /** 加载数据成功 */
    fun isReady(): Boolean  { return true }

    /** 加载数据失败 */
    fun isError(): Boolean { return false } 

    /** 刷新中 */
    fun isRefreshing(): Boolean{   return false  } 

    /** 当前加载已取消 */
    fun isCancelled(): Boolean  {  return false    } 

    /** 当前加载暂停 */
    fun isPaused(): Boolean  {   return false   } 

}
