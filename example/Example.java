/*
 * Runs three separate demonstrations in turn. First, a HashAssemble keeps a count per user name
 * and is printed as a map with its size. Second, a ThreadPool runs three tasks while the main
 * thread waits on a latch. Third, a Message gets an ID from SpiritID, is wrapped in a Chat with
 * tip 1 and is printed.
 */
import java.util.concurrent.CountDownLatch;

import xy.spirit.assemble.HashAssemble;
import xy.spirit.bean.Chat;
import xy.spirit.bean.Message;
import xy.spirit.concurrent.ThreadPool;
import xy.spirit.utils.SpiritID;

/**
 * A few of spirit's parts, used as a chat server would use them.
 */
public class Example {

    public static void main(String[] args) throws InterruptedException {
        HashAssemble<String, Integer> online = new HashAssemble<>();
        online.put("alice", 2);
        online.put("bob", 1);
        System.out.println("online: " + online.toMap() + ", size " + online.size());

        ThreadPool pool = new ThreadPool(10, 2, 200, null);
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 1; i <= 3; i++) {
            int task = i;
            pool.execute(() -> {
                System.out.println("task " + task + " ran on " + Thread.currentThread().getName());
                done.countDown();
            });
        }
        // Waits until all three tasks have counted down, so each task's line is printed before the
        // chat line.
        done.await();

        Message message = new Message("alice", "bob", "hello", 0);
        message.setId(SpiritID.construct().next("msg"));
        Chat chat = new Chat(message);
        chat.setTip(1);
        System.out.println("chat: " + chat);
    }
}
