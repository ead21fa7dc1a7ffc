// Stands in for protobuf-java-format's JsonFormat (com.googlecode.protobuf-java-format), which needs the full
// protobuf runtime; the app is built on protobuf-javalite, so messages are printed with their own toString().
package com.googlecode.protobuf.format;

public final class JsonFormat {
    private JsonFormat() {
    }

    public static String printToString(Object message) {
        return String.valueOf(message);
    }
}
