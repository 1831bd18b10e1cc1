/*
 * Serializes a MapValue as a map from strings to values. Both directions delegate to a map
 * serializer built from the string and value serializers, and the decoded map is wrapped back into
 * a MapValue. Each path first passes its decoder or encoder to a Helpers check, and serialize also
 * rejects a null value.
 */
package unnamed;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class MapValueSerializer implements Serializer {
    public static final MapValueSerializer INSTANCE = new MapValueSerializer();
    public static final MapValueDescriptor descriptor = MapValueDescriptor.INSTANCE;

    @Override // unnamed.Serializer
    public final Object deserialize(Decoder decoder) {
        Helpers.verifyDecoder(decoder);
        return new MapValue((Map)SerializerLookup.mapSerializer(StringSerializer.INSTANCE, ValueSerializer.INSTANCE).deserialize(decoder));
    }

    @Override // unnamed.Serializer
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // unnamed.Serializer
    public final void serialize(Encoder encoder, Object object) {
        MapValue value = (MapValue)object;
        Intrinsics.checkNotNullParameter(value, "value");
        Helpers.verifyEncoder(encoder);
        SerializerLookup.mapSerializer(StringSerializer.INSTANCE, ValueSerializer.INSTANCE).serialize(encoder, value);
    }
}
