// Stand-in for the JSR 184 (M3G) API that renders nothing; only the members this project calls.
// Transform is math, not rendering, so it does the real work.
package javax.microedition.m3g;

/** A 4x4 float matrix, row-major. Every post* call multiplies on the right: M = M x T. */
public class Transform
{
    private float[] m = new float[16];

    public Transform()
    {
        setIdentity();
    }

    public void setIdentity()
    {
        for (int i = 0; i < 16; i++)
            m[i] = (i % 5 == 0) ? 1f : 0f;
    }

    public void set(Transform transform)
    {
        System.arraycopy(transform.m, 0, m, 0, 16);
    }

    public void postTranslate(float tx, float ty, float tz)
    {
        postMultiply(new float[] { 1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1 });
    }

    public void postScale(float sx, float sy, float sz)
    {
        postMultiply(new float[] { sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0, 0, 0, 0, 1 });
    }

    /** Rotates by angle degrees about the axis (ax, ay, az), which is normalised first. */
    public void postRotate(float angle, float ax, float ay, float az)
    {
        if (angle == 0)
            return;
        float len = (float)Math.sqrt(ax * ax + ay * ay + az * az);
        if (len == 0)
            throw new IllegalArgumentException("zero rotation axis");
        float x = ax / len, y = ay / len, z = az / len;
        float c = (float)Math.cos(Math.toRadians(angle));
        float s = (float)Math.sin(Math.toRadians(angle));
        float t = 1 - c;
        postMultiply(new float[] {
            x * x * t + c, x * y * t - z * s, x * z * t + y * s, 0,
            y * x * t + z * s, y * y * t + c, y * z * t - x * s, 0,
            z * x * t - y * s, z * y * t + x * s, z * z * t + c, 0,
            0, 0, 0, 1 });
    }

    /** Rotates by the quaternion (qx, qy, qz, qw), which is normalised first. */
    public void postRotateQuat(float qx, float qy, float qz, float qw)
    {
        float len = (float)Math.sqrt(qx * qx + qy * qy + qz * qz + qw * qw);
        if (len == 0)
            throw new IllegalArgumentException("zero quaternion");
        float x = qx / len, y = qy / len, z = qz / len, w = qw / len;
        postMultiply(new float[] {
            1 - 2 * (y * y + z * z), 2 * (x * y - z * w), 2 * (x * z + y * w), 0,
            2 * (x * y + z * w), 1 - 2 * (x * x + z * z), 2 * (y * z - x * w), 0,
            2 * (x * z - y * w), 2 * (y * z + x * w), 1 - 2 * (x * x + y * y), 0,
            0, 0, 0, 1 });
    }

    /** Replaces each (x, y, z, w) vector v in the array by M x v. */
    public void transform(float[] vectors)
    {
        if (vectors.length % 4 != 0)
            throw new IllegalArgumentException("length not a multiple of 4");
        float[] v = new float[4];
        for (int i = 0; i < vectors.length; i += 4)
        {
            System.arraycopy(vectors, i, v, 0, 4);
            for (int r = 0; r < 4; r++)
                vectors[i + r] = m[r * 4] * v[0] + m[r * 4 + 1] * v[1] + m[r * 4 + 2] * v[2] + m[r * 4 + 3] * v[3];
        }
    }

    private void postMultiply(float[] t)
    {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 4; k++)
                    r[i * 4 + j] += m[i * 4 + k] * t[k * 4 + j];
        m = r;
    }
}
