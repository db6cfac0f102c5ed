/*
 * Turns a JSON number into a Date by treating it as milliseconds since the epoch, which is the
 * form DateSerializer writes.
 */
package util.oob.serial;

import java.lang.reflect.Type;
import java.util.Date;

import util.a.y.dh.h;
import util.a.y.dh.n;
import util.a.y.dh.o;
import util.a.y.dh.s;

public class DateDeserializer implements n {
	@Override
	public Object ˏ(o json, Type type, h context) throws s {
		return this.readDate(json, type, context);
	}

	public Date readDate(o json, Type type, h context) throws s {
		long time = json.ॱˋ().ˎ();
		Date result = new Date(time);
        return result;
	}
}
