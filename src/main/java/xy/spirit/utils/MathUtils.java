package xy.spirit.utils;

import java.util.List;
import java.util.Random;

import xy.spirit.exception.ListIsEmptyException;
import xy.spirit.exception.ListIsNullException;
import xy.spirit.exception.NoRangeOfRandomException;

public class MathUtils {

    private static final Random random = new Random();

    private MathUtils() {
        ;
    }

    /**
     * 得到随机数
     * @param number 随机数上限（不含），必须为正整数
     * @return [0, number) 范围内的随机数
     */
    public static int getRandom(int number) {
        // Random.nextInt needs a positive bound, so 0 and negative numbers get the project's own
        // exception instead.
        if (number <= 0) {
            throw new NoRangeOfRandomException();
        }
        return random.nextInt(number);
    }

    /**
     * 从list中随机拿一个出来
     *
     * @param list 集合
     * @param <E> 泛型
     * @return 随机的对象
     */
    public static <E> E getRandomByList(List<E> list) {
        if (list == null) {
            throw new ListIsNullException();
        }
        if (list.isEmpty()) {
            throw new ListIsEmptyException();
        }
        // Every index from 0 to size - 1 is equally likely.
        int index = getRandom(list.size());
        return list.get(index);
    }

    /**
     * 获取绝对值
     * @param num 数字
     * @return 绝对值
     */
    public static int getAbsoluteNum(int num) {
        return num >= 0 ? num : (num * -1);
    }

    /**
     * 获取绝对值
     * @param num 数字
     * @return 绝对值
     */
    public static long getAbsoluteNum(long num) {
        return num >= 0 ? num : (num * -1);
    }

    /**
     * 获取绝对值
     * @param num 数字
     * @return 绝对值
     */
    public static float getAbsoluteNum(float num) {
        // NaN comes back as NaN. -0.0 passes the >= 0 test, so it is returned unchanged.
        return num >= 0 ? num : (num * -1);
    }

    /**
     * 获取绝对值
     * @param num 数字
     * @return 绝对值
     */
    public static double getAbsoluteNum(double num) {
        return num >= 0 ? num : (num * -1);
    }

}
