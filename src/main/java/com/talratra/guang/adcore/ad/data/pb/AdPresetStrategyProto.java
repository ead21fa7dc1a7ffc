/*
 * Decodes the bundled preset strategy list from protobuf wire bytes. The top level holds repeated
 * strategies as field 1, and PersetStrategy.read reads each strategy's fields from a sub-input cut
 * to its length. A strategy's position config is not decoded here: its bytes go to
 * AdConfigProto.AdConfigResp, which keeps them raw.
 */
package com.talratra.guang.adcore.ad.data.pb;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Preset (bundled) ad strategies, decoded from the protobuf wire format. */
public final class AdPresetStrategyProto {
    private AdPresetStrategyProto() {
    }

    public static final class PresetStrategyData {
        private final List<PersetStrategy> data = new ArrayList<>();

        public int getDataCount() {
            return data.size();
        }

        public PersetStrategy getData(int index) {
            // The index must be in 0..getDataCount()-1; List.get throws IndexOutOfBoundsException
            // otherwise.
            return data.get(index);
        }

        public static PresetStrategyData parseFrom(byte[] bytes) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            PresetStrategyData m = new PresetStrategyData();
            for (int tag; (tag = in.readTag()) != 0; ) {
                if (tag >>> 3 == 1) {
                    // Splits the same way as AdAutoStrategyFileProto.sub: readByteArray consumes
                    // the length and the body, so the outer loop resumes at the next strategy.
                    m.data.add(PersetStrategy.read(CodedInputStream.newInstance(in.readByteArray())));
                } else {
                    in.skipField(tag);
                }
            }
            return m;
        }
    }

    /** One preset strategy: the position config and the positions it applies to. */
    public static final class PersetStrategy {
        /**
         * Starts as the empty default response, so a strategy without field 1 yields a config
         * whose raw bytes are empty rather than null.
         */
        private AdConfigProto.AdConfigResp adConfig = AdConfigProto.AdConfigResp.getDefaultInstance();
        private final List<String> adPositionIdList = new ArrayList<>();
        private int adPositionType;
        private String adPositionTypeName = "";

        public AdConfigProto.AdConfigResp getAdConfig() {
            return adConfig;
        }

        public List<String> getAdPositionIdListList_2() {
            return Collections.unmodifiableList(adPositionIdList);
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public String getAdPositionTypeName() {
            return adPositionTypeName;
        }

        static PersetStrategy read(CodedInputStream in) throws IOException {
            PersetStrategy m = new PersetStrategy();
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    // A second field 1 replaces the first config instead of combining with it.
                    case 1: m.adConfig = AdConfigProto.AdConfigResp.parseFrom(in.readByteArray()); break;
                    case 2: m.adPositionIdList.add(in.readStringRequireUtf8()); break;
                    case 3: m.adPositionType = in.readInt32(); break;
                    case 4: m.adPositionTypeName = in.readStringRequireUtf8(); break;
                    default: in.skipField(tag);
                }
            }
            return m;
        }
    }
}
