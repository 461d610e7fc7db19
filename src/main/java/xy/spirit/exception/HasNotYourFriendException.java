/*
 * Unchecked exception with a fixed message for a missing friend relation.
 */
package xy.spirit.exception;

/**
 * 对方没有你的好友异常
 */
public class HasNotYourFriendException extends RuntimeException {
    public HasNotYourFriendException(){super("The other party has no friends of yours");}
}
