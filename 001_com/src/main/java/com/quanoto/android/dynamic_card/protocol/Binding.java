/*
 * Parses one @{...} expression into a tree of nodes and later evaluates that tree against a JSON
 * object for each namespace. The nested Parser is a recursive-descent parser over the text between
 * "@{" and the final "}". While it builds the tree, it records which namespaces the expression
 * reads and whether every read of template stays within the allowed form. Evaluation recurses from
 * the root: each node evaluates its children and then combines them with the shared static helpers
 * (truthy, number, text, jsonEquals, compare). Missing data reads as JsonNull, and operand types
 * that an operator cannot use raise EvaluationException. All Binding fields are set once by parse.
 */
package com.quanoto.android.dynamic_card.protocol;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * A parsed {@code @{...}} expression.
 *
 * <p>Names start at one of the namespaces {@code bizData}, {@code state}, {@code context} and
 * {@code template} and are read with {@code .name} and {@code [index]}; a missing member reads as
 * null. Literals are numbers, single- or double-quoted strings, {@code true}, {@code false} and
 * {@code null}. Operators, loosest first: {@code ?:}, {@code ??}, {@code ||}, {@code &&},
 * {@code == !=}, {@code < <= > >=}, {@code + -}, {@code * / %}, unary {@code ! -}, and parentheses.
 * {@code +} joins text when either side is a string. {@code !}, {@code &&} and {@code ||} take
 * null, false, 0 and "" as false and give booleans.</p>
 */
public final class Binding {

    /** The namespaces an expression can read. */
    public enum Scope {
        BIZ_DATA("bizData"),
        STATE("state"),
        CONTEXT("context"),
        TEMPLATE("template");

        /**
         * The exact word written in an expression; matching in of is case-sensitive, so "BizData"
         * is rejected.
         */
        private final String name;

        Scope(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Linear search over the four constants; null tells the parser the identifier is not a
         * namespace.
         */
        static Scope of(String name) {
            for (Scope scope : values()) {
                if (scope.name.equals(name)) {
                    return scope;
                }
            }
            return null;
        }
    }

    /** An expression that cannot be evaluated against the given data (bad operand types, division by zero). */
    public static final class EvaluationException extends Exception {
        public EvaluationException(String message) {
            super(message);
        }
    }

    /**
     * Counts the whole text including "@{" and "}", so the inner expression can be at most 2045
     * characters.
     */
    private static final int MAX_EXPRESSION_LENGTH = 2_048;
    /**
     * Bounds recursion in the parser: each parenthesis, bracket index, conditional branch and
     * stacked unary operator adds one level.
     */
    private static final int MAX_DEPTH = 32;

    private final String source;
    private final Node root;
    /**
     * The namespaces named anywhere in the expression, recorded while parsing, so a namespace
     * counts even if it appears only in a branch that is never evaluated.
     */
    private final Set<Scope> scopes;
    /**
     * Starts true and is only ever cleared by the parser; a single bad template read makes it
     * false for the whole expression.
     */
    private final boolean validTemplateReferences;

    private Binding(String source, Node root, Set<Scope> scopes, boolean validTemplateReferences) {
        this.source = source;
        this.root = root;
        this.scopes = scopes;
        this.validTemplateReferences = validTemplateReferences;
    }

    /** Parses a whole {@code @{...}} string; anything else is an error. */
    public static Binding parse(String text) throws DCardProtocolException {
        return parse(text, "$");
    }

    /** Parses a whole {@code @{...}} string; anything else is an error at {@code path}. */
    public static Binding parse(String text, String path) throws DCardProtocolException {
        // The shape test comes first so that length is never checked on null or on non-expression
        // text.
        if (!isWholeBinding(text)) {
            throw new DCardProtocolException(path, "expected an @{...} expression");
        }
        if (text.length() > MAX_EXPRESSION_LENGTH) {
            throw new DCardProtocolException(path, "expression exceeds " + MAX_EXPRESSION_LENGTH + " characters");
        }
        // Strips the two leading characters "@{" and the final "}"; for "@{}" the inner text is
        // empty and parseWhole reports an empty expression.
        Parser parser = new Parser(text.substring(2, text.length() - 1), path);
        Node node = parser.parseWhole();
        return new Binding(text, node, parser.scopes, parser.validTemplateReferences);
    }

    /**
     * Parses {@code text} when it is a whole {@code @{...}} expression; returns null for literal text
     * (text that merely contains {@code @{} stays literal).
     */
    public static Binding parseOrNull(String text, String path) throws DCardProtocolException {
        // Null and plain text give null here rather than an error, so callers can treat such
        // values as literals.
        return isWholeBinding(text) ? parse(text, path) : null;
    }

    static boolean isWholeBinding(String text) {
        // Three characters is the shortest text that can both start with "@{" and end with "}".
        return text != null && text.length() >= 3 && text.startsWith("@{") && text.endsWith("}");
    }

    /** Whether the expression reads the given namespace. */
    public boolean usesScope(Scope scope) {
        return scopes.contains(scope);
    }

    /** Whether every read of {@code template} is {@code template.id} or {@code template.version}. */
    public boolean hasValidTemplateReferences() {
        return validTemplateReferences;
    }

    /** The expression as written, {@code @{...}} included. */
    public String getExpression() {
        return source;
    }

    @Override
    public String toString() {
        return source;
    }

    /** Evaluates against the namespace values; a namespace without a value reads as an empty object. */
    JsonElement evaluate(Map<Scope, JsonObject> values) throws EvaluationException {
        // An unset namespace reads as an empty object, so the root can hand back the caller's own
        // objects or a literal held by the tree; deepCopy keeps later edits to the result from
        // touching either of them.
        JsonElement result = root.eval(values);
        return result == null ? JsonNull.INSTANCE : result.deepCopy();
    }

    // ---- evaluation ----

    private interface Node {
        /**
         * Contract for every node: may return JsonNull for missing data, and throws
         * EvaluationException only for operand types or values that an operator cannot use.
         */
        JsonElement eval(Map<Scope, JsonObject> values) throws EvaluationException;
    }

    private static final class Literal implements Node {
        private final JsonElement value;

        Literal(JsonElement value) {
            this.value = value;
        }

        @Override
        public JsonElement eval(Map<Scope, JsonObject> values) {
            // Returns the same element on every call; evaluate copies the final result, so the
            // tree itself is never handed out.
            return value;
        }
    }

    private static final class Root implements Node {
        private final Scope scope;

        Root(Scope scope) {
            this.scope = scope;
        }

        @Override
        public JsonElement eval(Map<Scope, JsonObject> values) {
            // Returns the caller's object itself, not a copy.
            JsonObject value = values.get(scope);
            return value == null ? new JsonObject() : value;
        }
    }

    private static final class Member implements Node {
        private final Node target;
        private final String name;

        Member(Node target, String name) {
            this.target = target;
            this.name = name;
        }

        @Override
        public JsonElement eval(Map<Scope, JsonObject> values) throws EvaluationException {
            JsonElement value = target.eval(values);
            // Reading a member of null, a primitive or an array yields null instead of failing, so
            // bizData.a.b.c is null whenever bizData.a is missing.
            if (value == null || !value.isJsonObject()) {
                return JsonNull.INSTANCE;
            }
            JsonElement member = value.getAsJsonObject().get(name);
            return member == null ? JsonNull.INSTANCE : member;
        }
    }

    private static final class Index implements Node {
        private final Node target;
        private final Node index;

        Index(Node target, Node index) {
            this.target = target;
            this.index = index;
        }

        @Override
        public JsonElement eval(Map<Scope, JsonObject> values) throws EvaluationException {
            // Both target and key are evaluated before any check, so an error in the key
            // expression propagates even when the target is null.
            JsonElement value = target.eval(values);
            JsonElement key = index.eval(values);
            if (value == null || key == null || !key.isJsonPrimitive()) {
                return JsonNull.INSTANCE;
            }
            JsonPrimitive primitive = key.getAsJsonPrimitive();
            if (value.isJsonArray() && primitive.isNumber()) {
                BigDecimal number = primitive.getAsBigDecimal();
                // Negative or fractional keys yield null; 2.0 strips to scale 0 and is accepted as
                // 2, while 1.5 keeps scale 1 and is rejected.
                if (number.signum() < 0 || number.stripTrailingZeros().scale() > 0) {
                    return JsonNull.INSTANCE;
                }
                JsonArray array = value.getAsJsonArray();
                // The size is compared as a BigDecimal before intValue is called, so a huge key
                // such as 99999999999 yields null instead of wrapping to some other int.
                if (number.compareTo(BigDecimal.valueOf(array.size())) >= 0) {
                    return JsonNull.INSTANCE;
                }
                return array.get(number.intValue());
            }
            // An object can be indexed by a string key, so bizData['a b'] reaches members that
            // .name syntax cannot spell; a number key on an object, or a string key on an array,
            // yields null.
            if (value.isJsonObject() && primitive.isString()) {
                JsonElement member = value.getAsJsonObject().get(primitive.getAsString());
                return member == null ? JsonNull.INSTANCE : member;
            }
            return JsonNull.INSTANCE;
        }
    }

    private static final class Unary implements Node {
        private final String operator;
        private final Node operand;

        Unary(String operator, Node operand) {
            this.operator = operator;
            this.operand = operand;
        }

        @Override
        public JsonElement eval(Map<Scope, JsonObject> values) throws EvaluationException {
            JsonElement value = operand.eval(values);
            // Logical not always yields a boolean; every other unary operator reaching here is
            // "-", which requires a number, so -'a' throws.
            if ("!".equals(operator)) {
                return new JsonPrimitive(!truthy(value));
            }
            return number(number(value, operator).negate());
        }
    }

    private static final class Conditional implements Node {
        private final Node condition;
        private final Node whenTrue;
        private final Node whenFalse;

        Conditional(Node condition, Node whenTrue, Node whenFalse) {
            this.condition = condition;
            this.whenTrue = whenTrue;
            this.whenFalse = whenFalse;
        }

        @Override
        public JsonElement eval(Map<Scope, JsonObject> values) throws EvaluationException {
            // Only the chosen branch is evaluated, so an error in the other branch, such as a
            // division by zero, never surfaces.
            return truthy(condition.eval(values)) ? whenTrue.eval(values) : whenFalse.eval(values);
        }
    }

    private static final class BinaryOp implements Node {
        private final String operator;
        private final Node left;
        private final Node right;

        BinaryOp(String operator, Node left, Node right) {
            this.operator = operator;
            this.left = left;
            this.right = right;
        }

        @Override
        public JsonElement eval(Map<Scope, JsonObject> values) throws EvaluationException {
            // These three return before both operands are evaluated: Java's && and || skip the
            // right side once the left decides, and ?? evaluates the right only for null.
            switch (operator) {
                case "&&":
                    return new JsonPrimitive(truthy(left.eval(values)) && truthy(right.eval(values)));
                case "||":
                    return new JsonPrimitive(truthy(left.eval(values)) || truthy(right.eval(values)));
                case "??": {
                    JsonElement value = left.eval(values);
                    // Only null counts as absent here, so false ?? true gives false and 0 ?? 5
                    // gives 0.
                    return value == null || value.isJsonNull() ? right.eval(values) : value;
                }
                default:
                    break;
            }
            // Every remaining operator evaluates both sides, left then right, before checking
            // types.
            JsonElement a = left.eval(values);
            JsonElement b = right.eval(values);
            switch (operator) {
                case "==":
                    // jsonEquals never throws, so == and != work on any pair of values, unlike the
                    // ordering operators.
                    return new JsonPrimitive(jsonEquals(a, b));
                case "!=":
                    return new JsonPrimitive(!jsonEquals(a, b));
                case "<":
                    return new JsonPrimitive(compare(a, b) < 0);
                case "<=":
                    return new JsonPrimitive(compare(a, b) <= 0);
                case ">":
                    return new JsonPrimitive(compare(a, b) > 0);
                case ">=":
                    return new JsonPrimitive(compare(a, b) >= 0);
                case "+":
                    // One string side is enough for joining: 'n=' + 1.50 gives "n=1.5" and 'x' +
                    // null gives "x".
                    if (isString(a) || isString(b)) {
                        return new JsonPrimitive(text(a) + text(b));
                    }
                    return number(number(a, operator).add(number(b, operator)));
                case "-":
                    return number(number(a, operator).subtract(number(b, operator)));
                case "*":
                    return number(number(a, operator).multiply(number(b, operator)));
                case "/": {
                    BigDecimal divisor = number(b, operator);
                    if (divisor.signum() == 0) {
                        throw new EvaluationException("division by zero");
                    }
                    // DECIMAL64 keeps 16 significant digits with half-even rounding, so 1 / 3
                    // gives 0.3333333333333333 instead of throwing on a non-terminating quotient.
                    return number(number(a, operator).divide(divisor, MathContext.DECIMAL64));
                }
                case "%": {
                    BigDecimal divisor = number(b, operator);
                    if (divisor.signum() == 0) {
                        throw new EvaluationException("division by zero");
                    }
                    try {
                        // BigDecimal.remainder throws ArithmeticException when the integer
                        // quotient needs more digits than the 16-digit context allows, for example
                        // 1E+20 % 3.
                        return number(number(a, operator).remainder(divisor, MathContext.DECIMAL64));
                    } catch (ArithmeticException exception) {
                        throw new EvaluationException("remainder out of range for operator " + operator);
                    }
                }
                default:
                    throw new EvaluationException("unsupported operator " + operator);
            }
        }
    }

    /**
     * Empty arrays and objects still count as true; only null, false, zero of any scale (0.00) and
     * the empty string are false.
     */
    static boolean truthy(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return false;
        }
        if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                return primitive.getAsBigDecimal().signum() != 0;
            }
            // Any primitive reaching here is neither boolean nor number, so it is read as text.
            return !primitive.getAsString().isEmpty();
        }
        return true;
    }

    private static boolean isString(JsonElement value) {
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString();
    }

    private static boolean isNumber(JsonElement value) {
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber();
    }

    private static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (isNumber(value)) {
            // Numbers print without trailing zeros or exponent: 1.50 gives "1.5" and 1E+2 gives
            // "100".
            return value.getAsJsonPrimitive().getAsBigDecimal().stripTrailingZeros().toPlainString();
        }
        // Strings and booleans print their plain value, while arrays and objects print as JSON
        // text.
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static BigDecimal number(JsonElement value, String operator) throws EvaluationException {
        if (!isNumber(value)) {
            throw new EvaluationException("operator " + operator + " needs numbers");
        }
        try {
            return value.getAsJsonPrimitive().getAsBigDecimal();
        } catch (NumberFormatException exception) {
            throw new EvaluationException("invalid number for operator " + operator);
        }
    }

    private static JsonPrimitive number(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        // stripTrailingZeros can leave a negative scale: 2.50 * 4 = 10.00 strips to 1E+1, and
        // setScale(0) restores it to 10 so later text prints without an exponent.
        return new JsonPrimitive(stripped.scale() < 0 ? stripped.setScale(0) : stripped);
    }

    private static boolean jsonEquals(JsonElement a, JsonElement b) {
        boolean aNull = a == null || a.isJsonNull();
        boolean bNull = b == null || b.isJsonNull();
        if (aNull || bNull) {
            // Null equals only null; a missing member and a literal null compare equal because
            // both read as JsonNull.
            return aNull && bNull;
        }
        if (isNumber(a) && isNumber(b)) {
            // Numbers compare by value, not scale, so 1 == 1.0 is true.
            return a.getAsJsonPrimitive().getAsBigDecimal().compareTo(b.getAsJsonPrimitive().getAsBigDecimal()) == 0;
        }
        // Everything else falls back to Gson's structural equality, which covers strings,
        // booleans, arrays and objects.
        return a.equals(b);
    }

    private static int compare(JsonElement a, JsonElement b) throws EvaluationException {
        if (isNumber(a) && isNumber(b)) {
            return a.getAsJsonPrimitive().getAsBigDecimal().compareTo(b.getAsJsonPrimitive().getAsBigDecimal());
        }
        if (isString(a) && isString(b)) {
            // Strings compare by UTF-16 code units, so 'B' < 'a' is true.
            return a.getAsString().compareTo(b.getAsString());
        }
        // Mixed pairs and null operands fail rather than order, so bizData.missing < 3 throws.
        throw new EvaluationException("comparison needs two numbers or two strings");
    }

    // ---- parsing ----

    private static final class Parser {
        private final String text;
        private final String path;
        /**
         * Index into text of the next unread character, shared by every parse method; methods move
         * it forward as they consume tokens.
         */
        private int position;
        /**
         * Current nesting level, raised and lowered around each recursive entry point in
         * try/finally so it stays balanced when an error is thrown.
         */
        private int depth;
        final Set<Scope> scopes = EnumSet.noneOf(Scope.class);
        boolean validTemplateReferences = true;

        Parser(String text, String path) {
            this.text = text;
            this.path = path;
        }

        /**
         * Rejects whitespace-only input first, so "@{   }" reports an empty expression rather than
         * an unexpected end.
         */
        Node parseWhole() throws DCardProtocolException {
            skipSpace();
            if (position >= text.length()) {
                throw error("empty expression");
            }
            Node node = parseExpression();
            skipSpace();
            // Anything left after a complete expression is an error, so "@{a b}" fails at the
            // second word instead of silently ignoring it.
            if (position < text.length()) {
                throw error("unexpected '" + text.charAt(position) + "'");
            }
            return node;
        }

        private Node parseExpression() throws DCardProtocolException {
            if (++depth > MAX_DEPTH) {
                throw error("expression nesting exceeds " + MAX_DEPTH + " levels");
            }
            try {
                // The condition is parsed at the loosest binary level, which is what makes ?: bind
                // looser than every binary operator.
                Node condition = parseBinary(0);
                if (accept("?")) {
                    // Both branches are full expressions, so a ? b : c ? d : e groups as a ? b :
                    // (c ? d : e).
                    Node whenTrue = parseExpression();
                    expect(":");
                    Node whenFalse = parseExpression();
                    return new Conditional(condition, whenTrue, whenFalse);
                }
                return condition;
            } finally {
                depth--;
            }
        }

        /**
         * Index 0 is the loosest level; within a level, earlier tokens are tried first.
         */
        private static final String[][] LEVELS = {
                {"??"},
                {"||"},
                {"&&"},
                {"==", "!="},
                {"<=", ">=", "<", ">"},
                {"+", "-"},
                {"*", "/", "%"},
        };

        private Node parseBinary(int level) throws DCardProtocolException {
            if (level == LEVELS.length) {
                return parseUnary();
            }
            // Parses the tighter level first, then loops so operators of one level group left to
            // right: 8 - 3 - 2 builds (8 - 3) - 2 = 3.
            Node left = parseBinary(level + 1);
            while (true) {
                String operator = acceptAny(LEVELS[level]);
                if (operator == null) {
                    return left;
                }
                left = new BinaryOp(operator, left, parseBinary(level + 1));
            }
        }

        private Node parseUnary() throws DCardProtocolException {
            skipSpace();
            // A "!" followed by "=" is not negation; it is left in place, and parsePrimary then
            // reports it as unexpected.
            if (peek('!') && !peekAt(1, '=')) {
                position++;
                return new Unary("!", parseUnaryNested());
            }
            if (peek('-')) {
                position++;
                // Minus is always unary at this point, so a negative literal like -5 is a Unary
                // node over 5, because numberLiteral reads digits only.
                return new Unary("-", parseUnaryNested());
            }
            return parsePostfix();
        }

        /**
         * Gives each stacked unary operator its own depth level, so input such as !!!!… of any
         * length is bounded by the depth limit.
         */
        private Node parseUnaryNested() throws DCardProtocolException {
            if (++depth > MAX_DEPTH) {
                throw error("expression nesting exceeds " + MAX_DEPTH + " levels");
            }
            try {
                return parseUnary();
            } finally {
                depth--;
            }
        }

        private Node parsePostfix() throws DCardProtocolException {
            Node node = parsePrimary();
            // Only a bare template root is tracked; a parenthesised (template) is parsed on its
            // own and flagged there for having no member.
            boolean templateRoot = node instanceof Root && ((Root) node).scope == Scope.TEMPLATE;
            int members = 0;
            while (true) {
                skipSpace();
                if (peek('.')) {
                    position++;
                    skipSpace();
                    String name = identifier();
                    if (name == null) {
                        throw error("expected a member name after '.'");
                    }
                    // Only the first member is checked, since later members are already rejected
                    // by the count test below.
                    if (templateRoot && members == 0 && !"id".equals(name) && !"version".equals(name)) {
                        validTemplateReferences = false;
                    }
                    node = new Member(node, name);
                    members++;
                } else if (peek('[')) {
                    position++;
                    Node index = parseExpression();
                    expect("]");
                    // Any bracket index on a template chain is rejected, even template['id'].
                    if (templateRoot) {
                        validTemplateReferences = false;
                    }
                    node = new Index(node, index);
                    members++;
                } else {
                    break;
                }
            }
            // Exactly one member is allowed, so bare template and template.id.x are both flagged.
            if (templateRoot && members != 1) {
                validTemplateReferences = false;
            }
            return node;
        }

        private Node parsePrimary() throws DCardProtocolException {
            skipSpace();
            if (position >= text.length()) {
                throw error("unexpected end of expression");
            }
            char c = text.charAt(position);
            // A parenthesised group returns its inner node directly, without a wrapper node.
            if (c == '(') {
                position++;
                Node inner = parseExpression();
                expect(")");
                return inner;
            }
            if (c == '\'' || c == '"') {
                return new Literal(new JsonPrimitive(string(c)));
            }
            // Numbers must start with a digit, so .5 is not a number and fails as an unexpected
            // character.
            if (Character.isDigit(c)) {
                return new Literal(new JsonPrimitive(numberLiteral()));
            }
            String name = identifier();
            if (name == null) {
                throw error("unexpected '" + c + "'");
            }
            // Keywords are checked before namespaces, so true, false and null can never be
            // namespace names.
            switch (name) {
                case "true":
                    return new Literal(new JsonPrimitive(true));
                case "false":
                    return new Literal(new JsonPrimitive(false));
                case "null":
                    return new Literal(JsonNull.INSTANCE);
                default:
                    break;
            }
            Scope scope = Scope.of(name);
            if (scope == null) {
                throw error("unknown namespace '" + name
                        + "' (expected bizData, state, context or template)");
            }
            // Scopes are recorded only when a root is parsed; member names after a dot never add
            // to this set.
            scopes.add(scope);
            return new Root(scope);
        }

        /**
         * Returns null without moving position when the next character cannot start a name; later
         * characters may also be digits.
         */
        private String identifier() {
            int start = position;
            if (position < text.length()
                    && (Character.isLetter(text.charAt(position)) || text.charAt(position) == '_'
                    || text.charAt(position) == '$')) {
                position++;
                while (position < text.length()
                        && (Character.isLetterOrDigit(text.charAt(position)) || text.charAt(position) == '_'
                        || text.charAt(position) == '$')) {
                    position++;
                }
                return text.substring(start, position);
            }
            return null;
        }

        private BigDecimal numberLiteral() throws DCardProtocolException {
            int start = position;
            while (position < text.length() && Character.isDigit(text.charAt(position))) {
                position++;
            }
            if (position < text.length() && text.charAt(position) == '.') {
                position++;
                int fraction = position;
                while (position < text.length() && Character.isDigit(text.charAt(position))) {
                    position++;
                }
                // A dot must be followed by at least one digit, so 5. fails; no exponent form is
                // read, so the e in 1e3 is left for the caller to reject.
                if (fraction == position) {
                    throw error("malformed number");
                }
            }
            // The substring holds only digits and at most one dot, so this constructor cannot fail
            // on it.
            return new BigDecimal(text.substring(start, position));
        }

        /**
         * Called with position on the opening quote; on return, position is just past the closing
         * quote of the same kind, so "it's" needs no escape inside double quotes.
         */
        private String string(char quote) throws DCardProtocolException {
            position++;
            StringBuilder builder = new StringBuilder();
            while (position < text.length()) {
                char c = text.charAt(position++);
                if (c == quote) {
                    return builder.toString();
                }
                if (c == '\\') {
                    if (position >= text.length()) {
                        // A backslash as the last character ends the loop and is reported as an
                        // unterminated string.
                        break;
                    }
                    char escaped = text.charAt(position++);
                    switch (escaped) {
                        case 'n':
                            builder.append('\n');
                            break;
                        case 't':
                            builder.append('\t');
                            break;
                        // Any other escaped character is kept as written, so \' gives ' and \\
                        // gives a single backslash.
                        default:
                            builder.append(escaped);
                            break;
                    }
                } else {
                    builder.append(c);
                }
            }
            throw error("unterminated string literal");
        }

        private void skipSpace() {
            while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
                position++;
            }
        }

        private boolean peek(char c) {
            return position < text.length() && text.charAt(position) == c;
        }

        private boolean peekAt(int offset, char c) {
            return position + offset < text.length() && text.charAt(position + offset) == c;
        }

        private boolean accept(String token) {
            skipSpace();
            if (text.startsWith(token, position)) {
                // "?" must not swallow the "??" operator.
                if ("?".equals(token) && peekAt(1, '?')) {
                    return false;
                }
                position += token.length();
                return true;
            }
            return false;
        }

        private String acceptAny(String[] tokens) {
            skipSpace();
            for (String token : tokens) {
                if (text.startsWith(token, position)) {
                    // "<" and ">" must not take the first half of "<=" and ">=", which come first
                    // in their level; "!" never reaches here.
                    position += token.length();
                    return token;
                }
            }
            return null;
        }

        /**
         * Skips whitespace first, since it relies on accept, so "( a )" and "(a)" both parse.
         */
        private void expect(String token) throws DCardProtocolException {
            if (!accept(token)) {
                throw error("expected '" + token + "'");
            }
        }

        private DCardProtocolException error(String message) {
            // The offset counts from the first character after "@{", matching the text shown in
            // the message.
            return new DCardProtocolException(path, message + " at offset " + position + " in @{" + text + "}");
        }
    }
}
