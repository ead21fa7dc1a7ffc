/*
 * Marker interface that extends a nested GeneratedMessageLite interface and adds nothing.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface LiteMessage extends GeneratedMessageLite.u60f3u7545u7545u7545u8f6c {

}
