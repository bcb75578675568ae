/*
 * Exercises the ForkJoin aspect through a context-managed Marked bean: splitting and merging, the
 * short-list path, a named executor, discarded results, validation, and exception propagation.
 */
package cn.solnolin.simforkjoin;

import cn.solnolin.simforkjoin.annotation.ForkJoin;
import cn.solnolin.simforkjoin.core.LoadConfig;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

public class ForkJoinTest {

    /**
     * Vector because slices add to it from pool threads at once; only noReturn writes it.
     */
    static final List<Integer> ran = new Vector<>();

    public static class Marked {

        @Bean
        public ExecutorService namedPool() {
            return Executors.newFixedThreadPool(2, r -> new Thread(r, "named-pool"));
        }

        @ForkJoin(threshold = 3)
        public List<String> slices(List<Integer> list) {
            // The slice holding 0 fails, so sliceExceptionReachesCaller can check that the
            // original exception arrives.
            if (list.contains(0)) throw new IllegalStateException("slice 0");
            return asList(list.toString());
        }

        @ForkJoin(threshold = 3, executor = "namedPool")
        public List<String> thread(List<Integer> list) {
            return asList(Thread.currentThread().getName());
        }

        @ForkJoin(threshold = 2, isReturn = false)
        public List<Integer> noReturn(List<Integer> list) {
            ran.addAll(list);
            return list;
        }

        @ForkJoin(threshold = 0)
        public List<Integer> zero(List<Integer> list) {
            return list;
        }

        @ForkJoin
        public List<Integer> none() {
            return null;
        }
    }

    /**
     * One context serves all tests; Marked is registered as a configuration class, so its
     * namedPool bean exists too.
     */
    static Marked marked = new AnnotationConfigApplicationContext(LoadConfig.class, Marked.class).getBean(Marked.class);

    @Test
    public void longListIsCutAndMerged() {
        List<String> result = marked.slices(asList(1, 2, 3, 4, 5, 6, 7));
        // Completion order is arbitrary, so sorting makes the seven-element, threshold-3 split
        // comparable: [1, 2, 3] and [4, 5, 6, 7].
        result.sort(null);
        assertEquals(asList("[1, 2, 3]", "[4, 5, 6, 7]"), result);
    }

    @Test
    public void shortListRunsOnce() {
        assertEquals(asList("[1, 2]"), marked.slices(asList(1, 2)));
    }

    @Test
    public void namedExecutorRunsSlices() {
        // Six elements at threshold 3 give two slices, both run on namedPool threads.
        assertEquals(asList("named-pool", "named-pool"), marked.thread(asList(1, 2, 3, 4, 5, 6)));
    }

    @Test
    public void noReturnRunsEverySlice() {
        // Null comes back, yet every slice still runs, so ran collects all five numbers.
        assertNull(marked.noReturn(asList(1, 2, 3, 4, 5)));
        ran.sort(null);
        assertEquals(asList(1, 2, 3, 4, 5), ran);
    }

    @Test
    public void wrongUseIsRefused() {
        assertEquals("the method with @ForkJoin needs a non-null parameter,and the method's first parameter type must be List.",
                assertThrows(RuntimeException.class, marked::none).getMessage());
        assertEquals("the first parameter type of the method with @ForkJoin musts be List.",
                assertThrows(RuntimeException.class, () -> marked.slices(null)).getMessage());
        assertEquals("@ForkJoin's threshold musts be greater than 0.",
                assertThrows(RuntimeException.class, () -> marked.zero(asList(1))).getMessage());
    }

    @Test
    public void sliceExceptionReachesCaller() {
        // Two slices at threshold 3; the one holding 0 throws, and the caller gets that
        // IllegalStateException itself.
        assertEquals("slice 0", assertThrows(IllegalStateException.class, () -> marked.slices(asList(1, 2, 3, 0, 5, 6))).getMessage());
    }
}
