package util.emv.qr.tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import util.block.BlockCipher;
import util.sdk.core.cipher.CharCipher2;
import util.qr.emv.command.CommandHandler;
import util.emv.qr.EmvComponents;
import util.emv.qr.spec.TagDefinition;
import util.text.format.LocalizedError;
import util.crypt.PageParseException;
import util.core.data.validation.MessageRegistry;
import util.core.data.validation.Validator;

/**
 * Node: nút trong cây dữ liệu, mang metadata định danh (id, level, name)
 * và metadata điều khiển (weight, priority, enabled, kind, settings),
 * cùng danh sách con và danh sách validator phụ thuộc; hỗ trợ xác thực đệ quy.
 */
public class Node implements TagDefinition {

    public static int stringSeed;
    /** Dữ liệu cho decodeString(byte, short, int). */
    public static byte[] stringData;

    /** Khóa cho BlockCipher khi giải mã chuỗi. */
    private static final int[] CONFIG_BUF = new int[] {};

    static {
        initStrings();
    }

    /** ID của node. */
    private final int id;
    /** Level của node (cùng id dùng cho resource validator và chỉ số con). */
    private final int level;
    /** Weight (dùng cho range validator). */
    private final int weight;
    /** Priority (dùng cho range validator). */
    private final int priority;
    /** Tên của node. */
    private final String name;
    /** Flag enable/disable node. */
    private final boolean enabled;
    /** Kind/loại node. */
    private final ErrorType kind;

    /** Danh sách con; null nếu không gắn con nào. */
    private final List<Node> children;

    /** Danh sách validator phụ thuộc. */
    private final List<Validator> dependencies;

    private final EmvComponents context;
    private final CommandHandler settings;

    private Node(Builder builder) {
        this.id = builder.id;
        this.level = builder.level;
        this.weight = builder.weight;
        this.priority = builder.priority;
        this.name = builder.name;
        this.enabled = builder.enabled;
        this.kind = builder.kind;
        this.children = builder.childArray == null ? null : Arrays.asList(builder.childArray);
        this.dependencies = builder.resolveDependencies();
        this.context = builder.context;

        this.settings = builder.settings;
    }

    /** Lấy ID của node. */
    public int getId() {
        return this.id;
    }

    /** Lấy level của node. */
    public int getLevel() {
        return this.level;
    }

    /** Tên của node. */
    public String getName() {
        return this.name;
    }

    /** Node có enable hay không. */
    public boolean isEnabled() {
        return this.enabled;
    }

    /** Giải mã chuỗi từ mảng int, dùng CONFIG_BUF làm khóa. */
    private static String decodeString(int[] raw, int length) {
        int pos = 0;
        char[] buffer = new char[4];
        char[] result = new char[raw.length << 1];
        int[] settings = CONFIG_BUF.clone();
        while (pos < raw.length) {
            short low = (short) (raw[pos] >> 0x10);
            short high = (short) raw[pos];
            short low2 = (short) (raw[pos + 1] >> 0x10);
            short high2 = (short) raw[pos + 1];
            buffer[0] = (char) low;
            buffer[1] = (char) high;
            buffer[2] = (char) low2;
            buffer[3] = (char) high2;
            BlockCipher.transform(buffer, settings, false);
            result[pos << 1] = buffer[0];
            result[(pos << 1) + 1] = buffer[1];
            result[(pos << 1) + 2] = buffer[2];
            result[(pos << 1) + 3] = buffer[3];
            pos += 2;
        }
        return new String(result, 0, length);
    }

    /**
     * Trả về true nếu kind là DEFAULT, tức các con của node được xác thực đệ quy.
     */
    public boolean isValid() {
        return kind == ErrorType.DEFAULT;
    }

    /** Lấy danh sách con. */
    public List<Node> getChildren() {
        return children;
    }

    /** Lấy danh sách Validator phụ thuộc. */
    public List<Validator> getDependencies() {
        return dependencies;
    }

    /** Lấy settings. */
    public CommandHandler getSettings() {
        return settings;
    }

    /**
     * Xác thực dữ liệu của node.
     * Chạy các validator phụ thuộc, sau đó nếu isValid() thì đệ quy xuống con (tìm theo code và validate từng node con).
     * PageParseException bất kỳ -> bọc lại trong PageParseException mới với message chứa code và tên node.
     */
    @Override
    public void validate(util.tree2.Node node) throws PageParseException {
        try {
            for (Validator v : getDependencies()) {
                v.validate(node);
            }
            if (isValid()) {
                for (util.tree2.Node child2 : node.getChildren().values()) {
                    Node child = this.getChildren().get(child2.getCode());
                    if (child != null) {
                        child.validate(child2);
                    } else {
                        throw new LocalizedError(child2.getCode(), node.getCode());
                    }
                }
            }
        } catch (PageParseException e) {
            int code = e.getCode();
            Locale locale = Locale.getDefault();
            int[] encodedFormat = {};
            int value;
            try {
                Object[] args = {0};
                byte first = stringData[21];
                byte second = (byte) -stringData[7];
                Class<?> type = Class.forName(decodeString(first, second, second));
                byte third = (byte) -stringData[7];
                byte fourth = stringData[21];
                value = (Integer) type.getMethod(decodeString(third, fourth, fourth), int.class).invoke(null, args);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(t);
            }
            // Độ dài chuỗi format được tính từ kết quả lời gọi phản chiếu.
            int formatLength = 34 - ((value + 20) >> 6);
            String message = String.format(locale, decodeString(encodedFormat, formatLength).intern(),
                    Byte.valueOf(node.getCode()), name);
            throw new PageParseException(code, message, e);
        }
    }

    /** Tạo builder với context. */
    public static Factory create(EmvComponents context) {
        return new Builder(context);
    }

    private static void initStrings() {
        stringData = new byte[] {};
        stringSeed = 80;
    }

    /** Giải mã chuỗi từ stringData. */
    private static String decodeString(byte seed, short count, int offset) {
        int current = seed * 6 + 97;
        byte[] data = stringData;
        int index = 20 - offset * 17;
        int size = count + 17;
        byte[] result = new byte[size];
        int last = size - 1;
        int pos = 0;
        if (data == null) {
            current = index + last - 2;
        }
        while (true) {
            result[pos] = (byte) current;
            if (pos == last) {
                return new String(result, 0);
            }
            index++;
            pos++;
            current = current + data[index] - 2;
        }
    }

    /** Ném lại throwable bất kỳ mà không cần khai báo. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    interface NodeSetters {
        NodeSetters setLevel(int level);

        NodeSetters attachChild(Node child);

        NodeSetters setWeight(int weight);

        NodeSetters setEnabled(boolean enabled);

        Node create();

        NodeSetters setLabel(String label);

        NodeSetters setSettings(CommandHandler settings);
    }

    interface KindSetter {
        NodeSetters withKind(ErrorType kind);
    }

    interface Factory {
        KindSetter forTarget(ErrorInfo target);

        KindSetter withIdentity(int id, int level, String name);
    }

    /**
     * Builder cho Node với fluent API. Cho phép cấu hình id/name/level,
     * weight/priority/enabled/kind/label/settings.
     */
    public static class Builder implements Factory, KindSetter, NodeSetters {

        private static char encodingSeed1 = '\ued7d';
        private static char encodingSeed2 = '\ua709';
        private static char encodingSeed3 = '\ua8f1';
        private static char encodingSeed4 = '\uf47b';

        @Override
        public KindSetter forTarget(ErrorInfo target) {
            return applyTarget(target);
        }

        @Override
        public NodeSetters setLevel(int level) {
            return setPriority(level);
        }

        @Override
        public NodeSetters withKind(ErrorType kind) {
            return setKind(kind);
        }

        @Override
        public NodeSetters attachChild(Node child) {
            return insertChild(child);
        }

        @Override
        public KindSetter withIdentity(int id, int level, String name) {
            return setIdentity(id, level, name);
        }

        @Override
        public NodeSetters setWeight(int weight) {
            return applyWeight(weight);
        }

        @Override
        public NodeSetters setEnabled(boolean enabled) {
            return setEnabledFlag(enabled);
        }

        @Override
        public NodeSetters setLabel(String label) {
            return applyLabel(label);
        }

        @Override
        public NodeSetters setSettings(CommandHandler settings) {
            return applySettings(settings);
        }

        /** Giải mã chuỗi đã mã hóa bằng CharCipher2; ký tự đầu là độ dài. */
        private static String decodeMessage(String str) {
            char[] chars = str != null ? str.toCharArray() : null;
            char[] result = new char[chars.length];
            char[] buffer = new char[2];
            int pos = 0;
            while (pos < chars.length) {
                buffer[0] = chars[pos];
                buffer[1] = chars[pos + 1];
                CharCipher2.decrypt(buffer, encodingSeed3, encodingSeed2, encodingSeed1, encodingSeed4);
                result[pos] = buffer[0];
                result[pos + 1] = buffer[1];
                pos += 2;
            }
            return new String(result, 1, result[0]);
        }

        private final int order;
        private int id;
        private int level;
        private int weight;
        private int priority;
        private String name;
        private boolean enabled;
        private ErrorType kind;
        private String label;
        /** Mảng tạm; khi build sẽ bọc thành List. null nếu không có con. */
        private Node[] childArray;
        private CommandHandler settings;
        private final EmvComponents context;

        /*
         * Phần cấu hình builder:
         * - setIdentity: đặt id, level, name
         * - applyWeight/setPriority: thiết lập weight, priority
         * - setEnabledFlag: bật/tắt
         * - setKind: thiết lập kind
         * - applyLabel: đặt label
         * - insertChild: gắn node con
         * - applySettings: lưu CommandHandler
         */

        private Builder(EmvComponents context) {
            this.order = -1;
            this.id = -1;
            this.level = -1;
            this.weight = -1;
            this.priority = -1;
            this.name = null;
            this.enabled = false;
            this.kind = null;
            this.label = null;
            this.childArray = null;
            this.settings = null;
            this.context = context;
        }

        /** Đặt id, level, name. */
        public Builder setIdentity(int id, int level, String name) {
            this.id = id;
            this.level = level;
            this.name = name;
            return this;
        }

        /** Áp dụng ID/level/name từ ErrorInfo. */
        public Builder applyTarget(ErrorInfo tree) {
            setIdentity(tree.getId(), tree.getLevel(), tree.getName());
            return this;
        }

        /** Áp dụng weight. */
        public Builder applyWeight(int weight) {
            this.weight = weight;
            return this;
        }

        /** Đặt priority. */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /** Đặt trạng thái enabled. */
        public Builder setEnabledFlag(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /** Đặt kind. */
        public Builder setKind(ErrorType paymentType) {
            this.kind = paymentType;
            return this;
        }

        /** Đặt label. */
        public Builder applyLabel(String label) {
            this.label = label;
            return this;
        }

        /** Gắn node con vào mọi chỉ số từ id đến level của nó (tạo mảng 100 phần tử nếu chưa có). */
        public Builder insertChild(Node child) {
            if (childArray == null) {
                childArray = new Node[100];
            }
            for (int i = child.getId(); i <= child.getLevel(); i++) {
                childArray[i] = child;
            }
            return this;
        }

        /** Áp dụng settings. */
        public Builder applySettings(CommandHandler settings) {
            this.settings = settings;
            return this;
        }

        /**
         * Build Node:
         * - Nếu kind là DEFAULT thì bắt buộc đã gắn node con.
         * - Tạo Node mới.
         */
        @Override
        public Node create() {
            if (kind == ErrorType.DEFAULT) {
                require(childArray, decodeMessage("").intern());
            }
            Node node = new Node(this);
            return node;
        }

        /**
         * Tạo danh sách validator phụ thuộc:
         * - createResourceCodec(id, level)
         * - nếu kind != DEFAULT: thêm createRangeCodec(weight, priority)
         * - nếu có label: thêm createStringCodec(label), ngược lại thêm validator lookup(kind) nếu có
         */
        private List<Validator> resolveDependencies() {
            MessageRegistry messageRegistry = context.newConfig();
            List<Validator> validators = new ArrayList<>();
            validators.add(messageRegistry.createResourceCodec(id, level));
            if (kind != ErrorType.DEFAULT) {
                validators.add(messageRegistry.createRangeCodec(weight, priority));
            }
            if (label != null) {
                validators.add(messageRegistry.createStringCodec(label));
            } else {
                Validator kindValidator = messageRegistry.lookup(kind);
                if (kindValidator != null) {
                    validators.add(kindValidator);
                }
            }
            List<Validator> result = Collections.unmodifiableList(validators);
            return result;
        }

        /**
         * Helper require():
         * - Nếu condition null => throw IllegalArgumentException với message đã format.
         */
        private void require(Object condition, String label) {
            if (condition == null) {
                throw new IllegalArgumentException(String.format(Locale.getDefault(),
                        decodeMessage("").intern(), label, Integer.valueOf(id), Integer.valueOf(level), name));
            }
        }
    }
}
