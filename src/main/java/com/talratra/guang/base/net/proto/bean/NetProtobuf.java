/*
 * Decodes the protobuf envelope by hand, reading the wire format directly instead of through
 * generated message classes. Response.parseFrom reads tags until the input ends and keeps the
 * three envelope fields. The payload is kept as raw bytes and is not decoded here.
 */
package com.talratra.guang.base.net.proto.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/** The protobuf envelope of the server's answers: code (field 1), msg (field 2) and the payload data (field 3). */
public final class NetProtobuf {
    private NetProtobuf() {
    }

    public static final class Response {
        private int code;
        private String msg = "";
        private ByteString data = ByteString.EMPTY;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public ByteString getData() {
            return data;
        }

        public static Response parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            Response response = new Response();
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            try {
                int tag;
                // readTag returns 0 at the end of input, which ends the loop. Empty bytes give
                // code 0, an empty msg and empty data.
                while ((tag = in.readTag()) != 0) {
                    // Shifting by 3 drops the wire-type bits to leave the field number; for
                    // example, tag 26 is field 3, length-delimited. A field that appears twice is
                    // overwritten, so the last value wins. Unknown fields are skipped.
                    switch (tag >>> 3) {
                        case 1: response.code = in.readInt32(); break;
                        case 2: response.msg = in.readStringRequireUtf8(); break;
                        case 3: response.data = in.readBytes(); break;
                        default: in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return response;
        }

        @Override
        public String toString() {
            return "Response{code=" + code + ", msg=" + msg + ", data=" + data.size() + " bytes}";
        }
    }
}
