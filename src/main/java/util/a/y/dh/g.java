package util.a.y.dh;

import java.lang.reflect.Type;

/**
 * Instance creator: makes a new object of the given type when the serializer cannot construct one itself.
 */
public interface g {
    Object ˎ(Type type);
}
