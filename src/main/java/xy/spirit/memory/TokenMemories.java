/*
 * Holds data keyed by an authorization string, each wrapped in a Token, inside one shared
 * instance.
 */
package xy.spirit.memory;

import xy.spirit.assemble.Assemble;
import xy.spirit.assemble.HashAssemble;
import xy.spirit.bean.Token;

public class TokenMemories<T> {

    private static TokenMemories<?> tokenMemories;

    private final Assemble<String, Token<T>> assemble = new HashAssemble<>();

    private TokenMemories() {
        ;
    }

    /**
     * Every call returns the same object whatever T is requested; the cast only changes the
     * compile-time type, so callers must agree on one data type.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> TokenMemories<T> constructor() {
        if (null == tokenMemories) {
            tokenMemories = new TokenMemories<>();
        }
        return (TokenMemories<T>) tokenMemories;
    }

    public void addToken(String authorization, T data) {
        assemble.put(authorization, new Token<>(data));
    }

    public T getData(String authorization) {
        Token<T> token = assemble.get(authorization);
        // Unknown authorizations give null.
        return null == token ? null : token.getData();
    }
}
