/*
 * Holds a byte array and a string in final fields; PayloadBuilder collects both, and build()
 * passes the same references into a new Payload.
 */
package util.message;

public class Payload {

    public final byte[] bytes;
    public final String text;

    private Payload(PayloadBuilder builder){
        bytes = builder.bytes;
        text = builder.text;
    }

    public static class PayloadBuilder{
        private final byte[] bytes;
        private final String text;

        public PayloadBuilder(byte[] bytes, String text){
            this.bytes = bytes;
            this.text = text;
        }

        public Payload build(){
            return new Payload(this);
        }
    }
}
