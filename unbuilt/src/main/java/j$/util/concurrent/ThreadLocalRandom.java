/*
 * Generates pseudo-random numbers with one generator per thread, held in a ThreadLocal. Each
 * generator keeps a 64-bit seed that advances by a fixed step and is mixed on every draw.
 * current() seeds the calling thread's instance lazily from two shared atomic counters, which are
 * themselves seeded once at class load from SecureRandom or the clock. Every draw goes through i()
 * and then the mixer h() or g(). Bounded methods narrow that output by masking or by rejection,
 * which avoids modulo bias. Stream methods validate their arguments before building streams.
 */
package j$.util.concurrent;

import j$.util.stream.E0;
import j$.util.stream.H;
import j$.util.stream.l0_2;
import j$.util.stream.u0_2;

import java.io.ObjectStreamField;
import java.security.AccessController;
import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

public class ThreadLocalRandom extends Random {
    // Source of probe values for newly initialized threads.
    private static final AtomicInteger d = new AtomicInteger();
    // Source of seeds for newly initialized threads.
    private static final AtomicLong e;
    // Second Gaussian value cached by nextGaussian().
    private static final ThreadLocal f;
    // Per-thread instance.
    private static final ThreadLocal g;
    // Current seed.
    long a;
    // Probe value; zero until the instance is initialized.
    int b;
    // Set after construction so that later setSeed calls are rejected.
    boolean c = true;

    static {
        long seed;
        // When the privileged action returns true, eight bytes from SecureRandom.getSeed are
        // packed big-endian into the seed. Otherwise two clock readings are each mixed by h and
        // combined with xor.
        if ((Boolean) AccessController.doPrivileged(new w_2())) {
            byte[] seedBytes = SecureRandom.getSeed(8);
            // Masking with 0xffL stops sign extension. A byte of -1 adds 255, not a value with
            // every high bit set.
            seed = seedBytes[0] & 0xffL;
            for (int index = 1; index < 8; index++) {
                seed = (seed << 8) | (seedBytes[index] & 0xffL);
            }
        } else {
            seed = h(System.currentTimeMillis()) ^ h(System.nanoTime());
        }
        e = new AtomicLong(seed);
        f = new ThreadLocal<>();
        g = new x_2();
        new ObjectStreamField("rnd", Long.TYPE);
        new ObjectStreamField("initialized", Boolean.TYPE);
    }

    @Override // java.util.Random
    public final DoubleStream doubles() {
        // The public bounded overloads throw when origin is not below bound, but this passes
        // Double.MAX_VALUE and 0.0 directly. c returns its value unscaled for such a reversed
        // pair.
        return H.i(E0.U(new y_2(0L, Long.MAX_VALUE, Double.MAX_VALUE, 0.0d)));
    }

    @Override // java.util.Random
    public final IntStream ints() {
        return l0_2.i(E0.g0(new z_2(0L, Long.MAX_VALUE, Integer.MAX_VALUE, 0)));
    }

    @Override // java.util.Random
    public final LongStream longs() {
        return u0_2.i(E0.i0(new A(0L, Long.MAX_VALUE, Long.MAX_VALUE, 0L)));
    }

    ThreadLocalRandom() {
    }

    /**
     * Advances a probe by xorshift steps of 13, 17 and 5, and stores it on the current thread's
     * instance. Each step is invertible, so a nonzero probe stays nonzero. For probe 1: 1 ^ (1 <<
     * 13) = 8193, 8193 ^ (8193 >>> 17) = 8193, and 8193 ^ (8193 << 5) = 270369.
     */
    static final int a(int probe) {
        int step1 = probe ^ (probe << 13);
        int step2 = step1 ^ (step1 >>> 17);
        int next = step2 ^ (step2 << 5);
        ((ThreadLocalRandom) g.get()).b = next;
        return next;
    }

    static final int b() {
        return ((ThreadLocalRandom) g.get()).b;
    }

    public static ThreadLocalRandom current() {
        ThreadLocalRandom threadLocalRandom = (ThreadLocalRandom) g.get();
        // A probe of 0 means this thread's instance has not been seeded yet, so f runs before the
        // instance is returned.
        if (threadLocalRandom.b == 0) {
            f();
        }
        return threadLocalRandom;
    }

    static final void f() {
        // Each thread takes the next value of a shared counter that moves by a fixed step. A
        // result of 0 becomes 1, because 0 is the unseeded marker that current checks.
        int addAndGet = d.addAndGet(-1640531527);
        if (addAndGet == 0) {
            addAndGet = 1;
        }
        // getAndAdd gives each thread a different raw value. h is a bijection built from
        // xor-shifts and odd multipliers, so the mixed seeds also differ.
        long mixed = h(e.getAndAdd(-4942790177534073029L));
        ThreadLocalRandom threadLocalRandom = (ThreadLocalRandom) g.get();
        threadLocalRandom.a = mixed;
        threadLocalRandom.b = addAndGet;
    }

    /**
     * g and h mix a 64-bit value with xor-shifts and two multiplications. g keeps the high 32 bits
     * of the second product, while h applies a final xor-shift to the full 64 bits.
     */
    private static int g(long value) {
        long step = (value ^ (value >>> 33)) * (-49064778989728563L);
        return (int) (((step ^ (step >>> 33)) * (-4265267296055464877L)) >>> 32);
    }

    private static long h(long value) {
        long step1 = (value ^ (value >>> 33)) * (-49064778989728563L);
        long step2 = (step1 ^ (step1 >>> 33)) * (-4265267296055464877L);
        return step2 ^ (step2 >>> 33);
    }

    final double c(double origin, double bound) {
        // Keeps the 53 high bits of nextLong and scales them into [0, 1), then into [origin,
        // bound) when origin is below bound. If rounding lands exactly on bound, the bound's bit
        // pattern is lowered by one. A pair whose origin is not below bound returns the unscaled
        // value.
        double result = (nextLong() >>> 11) * 1.1102230246251565E-16d;
        if (origin < bound) {
            result = (result * (bound - origin)) + origin;
            if (result >= bound) {
                return Double.longBitsToDouble(Double.doubleToLongBits(bound) - 1);
            }
        }
        return result;
    }

    final int d(int origin, int bound) {
        int result = g(i());
        if (origin < bound) {
            int range = bound - origin;
            int mask = range - 1;
            // A range that is a power of two keeps the low bits. Range 8 gives mask 7 and 8 & 7 ==
            // 0, so the result is (result & 7) + origin.
            if ((range & mask) == 0) {
                result = (result & mask) + origin;
            } else if (range > 0) {
                int candidate = result >>> 1;
                while (true) {
                    int remainder = candidate % range;
                    // The sum overflows to a negative value only for candidates in the last,
                    // incomplete block of the range, so those are redrawn. With range 6, candidate
                    // 2147483647 has remainder 1 and 2147483647 + 5 - 1 overflows, so it is
                    // rejected. Candidate 2147483645 has remainder 5, the sum stays positive, and
                    // the result is origin + 5.
                    if (candidate + mask - remainder >= 0) {
                        result = remainder + origin;
                        break;
                    }
                    candidate = g(i()) >>> 1;
                }
            } else {
                // A range of 0 or less means bound - origin overflowed, for example origin
                // -2000000000 and bound 2000000000. Full-width values are then drawn until one
                // falls inside the range.
                while (result < origin || result >= bound) {
                    result = g(i());
                }
            }
        }
        return result;
    }

    /**
     * Handles the same three cases as d, on 64-bit values. Here the rejection loop redraws the
     * whole mixed value and shifts it inside the loop.
     */
    final long e(long origin, long bound) {
        long result = h(i());
        if (origin < bound) {
            long range = bound - origin;
            long mask = range - 1;
            if ((range & mask) == 0) {
                result = (result & mask) + origin;
            } else if (range > 0) {
                while (true) {
                    long candidate = result >>> 1;
                    long remainder = candidate % range;
                    if (candidate + mask - remainder >= 0) {
                        result = remainder + origin;
                        break;
                    }
                    result = h(i());
                }
            } else {
                while (result < origin || result >= bound) {
                    result = h(i());
                }
            }
        }
        return result;
    }

    final long i() {
        // Adds a fixed step to the seed, wrapping on overflow. Every draw in this class passes
        // through here before being mixed.
        long next = this.a + (-7046029254386353131L);
        this.a = next;
        return next;
    }

    @Override // java.util.Random
    protected final int next(int bits) {
        // Keeps the top bits of the mixed value: next(32) shifts right by 32, and next(1) by 63.
        return (int) (h(i()) >>> (64 - bits));
    }

    @Override // java.util.Random
    public final boolean nextBoolean() {
        // True exactly when the sign bit of the mixed int is set.
        return g(i()) < 0;
    }

    @Override // java.util.Random
    public final double nextDouble() {
        return (h(i()) >>> 11) * 1.1102230246251565E-16d;
    }

    @Override // java.util.Random
    public final float nextFloat() {
        // Scales the 24 high bits of the mixed int into [0, 1).
        return (g(i()) >>> 8) * 5.9604645E-8f;
    }

    @Override // java.util.Random
    public final double nextGaussian() {
        ThreadLocal threadLocal = f;
        Double saved = (Double) threadLocal.get();
        // Values come in pairs. The second value of a pair is stored in the thread-local f, then
        // returned and cleared on the next call.
        if (saved != null) {
            threadLocal.set(null);
            return saved.doubleValue();
        }
        while (true) {
            double first = (nextDouble() * 2.0d) - 1.0d;
            double second = (nextDouble() * 2.0d) - 1.0d;
            double squaredSum = (second * second) + (first * first);
            // Rejects points outside the unit circle, and also the origin, where log(0) is
            // infinite and the division is by zero.
            if (squaredSum < 1.0d && squaredSum != 0.0d) {
                double sqrt = StrictMath.sqrt((StrictMath.log(squaredSum) * (-2.0d)) / squaredSum);
                f.set(new Double(second * sqrt));
                return first * sqrt;
            }
        }
    }

    @Override // java.util.Random
    public int nextInt() {
        return g(i());
    }

    @Override // java.util.Random
    public final int nextInt(int bound) {
        if (bound > 0) {
            int result = g(i());
            int mask = bound - 1;
            // A nonzero mask & bound means bound is not a power of two, so the rejection loop from
            // d is used. Otherwise masking alone is unbiased; for example, bound 16 keeps the low
            // 4 bits.
            if ((mask & bound) != 0) {
                while (true) {
                    int candidate = result >>> 1;
                    int remainder = candidate % bound;
                    if (candidate + mask - remainder >= 0) {
                        return remainder;
                    }
                    result = g(i());
                }
            } else {
                return mask & result;
            }
        }
        throw new IllegalArgumentException("bound must be positive");
    }

    public int nextInt(int origin, int bound) {
        if (origin < bound) {
            return d(origin, bound);
        }
        throw new IllegalArgumentException("bound must be greater than origin");
    }

    @Override // java.util.Random
    public final long nextLong() {
        return h(i());
    }

    @Override // java.util.Random
    public final void setSeed(long seed) {
        // Random's constructor calls setSeed before this class's field initializers run. c is
        // still false at that point, so that call passes; every later call throws.
        if (this.c) {
            throw new UnsupportedOperationException();
        }
    }

    @Override // java.util.Random
    public final DoubleStream doubles(double origin, double bound) {
        if (origin < bound) {
            return H.i(E0.U(new y_2(0L, Long.MAX_VALUE, origin, bound)));
        }
        throw new IllegalArgumentException("bound must be greater than origin");
    }

    @Override // java.util.Random
    public final IntStream ints(int origin, int bound) {
        if (origin < bound) {
            return l0_2.i(E0.g0(new z_2(0L, Long.MAX_VALUE, origin, bound)));
        }
        throw new IllegalArgumentException("bound must be greater than origin");
    }

    @Override // java.util.Random
    public final LongStream longs(long size) {
        // Each sized overload rejects a negative size, and the ranged ones also reject an origin
        // not below bound. Both checks throw before any stream is built.
        if (size >= 0) {
            return u0_2.i(E0.i0(new A(0L, size, Long.MAX_VALUE, 0L)));
        }
        throw new IllegalArgumentException("size must be non-negative");
    }

    @Override // java.util.Random
    public final DoubleStream doubles(long size) {
        if (size >= 0) {
            return H.i(E0.U(new y_2(0L, size, Double.MAX_VALUE, 0.0d)));
        }
        throw new IllegalArgumentException("size must be non-negative");
    }

    @Override // java.util.Random
    public final IntStream ints(long size) {
        if (size >= 0) {
            return l0_2.i(E0.g0(new z_2(0L, size, Integer.MAX_VALUE, 0)));
        }
        throw new IllegalArgumentException("size must be non-negative");
    }

    @Override // java.util.Random
    public final LongStream longs(long origin, long bound) {
        if (origin < bound) {
            return u0_2.i(E0.i0(new A(0L, Long.MAX_VALUE, origin, bound)));
        }
        throw new IllegalArgumentException("bound must be greater than origin");
    }

    @Override // java.util.Random
    public final DoubleStream doubles(long size, double origin, double bound) {
        if (size < 0) {
            throw new IllegalArgumentException("size must be non-negative");
        }
        if (origin < bound) {
            return H.i(E0.U(new y_2(0L, size, origin, bound)));
        }
        throw new IllegalArgumentException("bound must be greater than origin");
    }

    @Override // java.util.Random
    public final IntStream ints(long size, int origin, int bound) {
        if (size < 0) {
            throw new IllegalArgumentException("size must be non-negative");
        }
        if (origin < bound) {
            return l0_2.i(E0.g0(new z_2(0L, size, origin, bound)));
        }
        throw new IllegalArgumentException("bound must be greater than origin");
    }

    @Override // java.util.Random
    public final LongStream longs(long size, long origin, long bound) {
        if (size < 0) {
            throw new IllegalArgumentException("size must be non-negative");
        }
        // Here the range check is an early throw instead of a guard around the return. The
        // arguments accepted are the same as in the other overloads.
        if (origin >= bound) {
            throw new IllegalArgumentException("bound must be greater than origin");
        }
        return u0_2.i(E0.i0(new A(0L, size, origin, bound)));
    }
}
