/*
 * Unchecked exception raised for a missing group chat or a non-member caller.
 */
package xy.spirit.exception;

/**
 * 不是群聊成员异常
 */
public class GroupNotMemberException extends RuntimeException{
    public GroupNotMemberException(){
        super("The group chat does not exist or you are not a member of the group chat");
    }
}
