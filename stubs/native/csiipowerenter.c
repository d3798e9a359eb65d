/*
 * Stand-in for the native secure-keyboard and crypto library "csiipowerenter" that
 * com.melvitix.powerenter.PEJNILib loads with System.loadLibrary. The real library draws the
 * keyboard with OpenGL and encrypts with the bank's public key; this one keeps the same JNI
 * interface, draws nothing (under Robolectric the GL callbacks never run) and uses the documented
 * reversible encoding below, so the server stand-in can read typed text back.
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libcsiipowerenter.so csiipowerenter.c
 *
 * STATE
 *   Every field is a record keyed by the name passed to createNativeKbdHandle. Each call creates
 *   a new handle (1, 2, 3, ... never reused) bound to that name; all handles of one name share
 *   the record, so text typed through the keyboard activity's handle is seen through the edit
 *   field's handle. onNativeDestroy drops the name's record; a later handle for the name starts
 *   empty. A handle whose record was dropped reads as an empty field and ignores settings.
 *
 * KEY LAYOUT (no drawing; the geometry the touches are tested against)
 *   Surface W x H: 320 x 470 until setNativeSurfaceChanged / setNativeKbdhoveType give a size.
 *   Row height R = H / 10 (47 at 470). The keys fill the bottom rows; TOP = H - rows * R.
 *   Key (row r, column c) spans x in [c*W/cols, (c+1)*W/cols), y in [TOP + r*R, TOP + (r+1)*R).
 *   softkbdType 3 (6-digit PIN): 3 columns x 4 rows, TOP = 282 at 320x470:
 *       1   2   3
 *       4   5   6
 *       7   8   9
 *      DEL  0  DONE
 *   Any other softkbdType (letters and digits): 10 columns x 5 rows, TOP = 235 at 320x470:
 *       1 2 3 4 5 6 7 8 9 0
 *       q w e r t y u i o p
 *       a s d f g h j k l @
 *       SHIFT z x c v b n m . DEL
 *       ! # $ % & * + - _ DONE
 *   SHIFT toggles capital letters (it is off whenever a new handle opens the field).
 *   With kbdRandom true the ten digits are shuffled over the digit keys (when set, and each time
 *   a new handle opens an existing field); every factory attribute set leaves it false.
 *
 * TOUCH (touchNativeEvent; type 0 = DOWN, 1 = UP, 2 = MOVE)
 *   DOWN on a key -> -1; DOWN above or outside the keys -> -4 (close, the touch is passed on).
 *   MOVE -> -5. UP outside the keys -> -5 (nothing).
 *   UP on a character -> appended unless the length already equals maxLength; returns the
 *   length (>= 0). UP on DEL -> removes the last character; returns the length.
 *   UP on DONE -> -2. UP on SHIFT -> -3.
 *
 * OTHER OUTPUTS
 *   validity: -1 empty, -2 length outside [minLength, maxLength], -3 text does not match the
 *     accept pattern (a POSIX extended regex matched against the whole text; a bare class such as
 *     the default "[:print:]+" is read as "[[:print:]]+"; a null accept checks nothing), else 0.
 *   content type: bit mask of what the text holds: 1 digit, 2 letter, 4 other (0 when empty).
 *   degree: "0" empty, "1" weak, "2" medium (two kinds, or one kind and 8+ characters),
 *     "3" strong (three kinds, or two kinds and 8+ characters).
 *   hash: lowercase MD5 hex of the plaintext only (of "" when empty).
 *   CIPHERTEXT (getNativeCiphertext(element)): uppercase hex of the UTF-8 bytes of element, a
 *     colon, uppercase hex of the plaintext bytes. Example: element "20240101", text "a1b2"
 *     -> "3230323430313031:61316232". A null element counts as "". Decode by splitting at the
 *     single ':' and hex-decoding both halves. The public key, encrypt type and factor are
 *     stored and not used.
 *   getNativeTextRSACiphertext(text): uppercase hex of the text's UTF-8 bytes (not encrypted).
 *   getNativeTextMD5Hash(text): lowercase MD5 hex. getNativeFileMD5Hash(path, md5): lowercase
 *     MD5 hex of the file's bytes ("" if it cannot be read); the second argument is not used.
 *   DES KEY (getNativeDesKey): "PEdesK01", 8 ASCII bytes, the key the server stand-in uses to
 *     encrypt the ClientVersionQry.do reply.
 *   last error: the reason the last key press or check on the field was refused, "" if none.
 */
#include <jni.h>
#include <pthread.h>
#include <regex.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define DES_KEY "PEdesK01"
#define TEXT_CAP 255
#define DEFAULT_WIDTH 320.0f
#define DEFAULT_HEIGHT 470.0f

/* Key codes returned by key_at; characters are their own (printable) codes. */
#define KEY_OUTSIDE 0
#define KEY_DEL 1
#define KEY_DONE 2
#define KEY_SHIFT 3
#define KEY_DIGIT 256 /* KEY_DIGIT + i: the i-th digit of the field's digit order */

#define PIN_KBD 3

struct field {
	char *name;
	struct field *next;
	int encrypt_type;
	char *factor;
	char *public_key;
	short kbd_type;
	short kbd_mode;
	int random;
	char *accept;
	int max_len;
	int min_len;
	float width;
	float height;
	int hove_type;
	int caps;
	char digits[11];
	char text[TEXT_CAP + 1];
	int len;
	char error[128];
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct field *fields;
static char **handle_names;
static int handle_count;
static int handle_cap;

static const int pin_layout[4][3] = {
	{ KEY_DIGIT + 0, KEY_DIGIT + 1, KEY_DIGIT + 2 },
	{ KEY_DIGIT + 3, KEY_DIGIT + 4, KEY_DIGIT + 5 },
	{ KEY_DIGIT + 6, KEY_DIGIT + 7, KEY_DIGIT + 8 },
	{ KEY_DEL, KEY_DIGIT + 9, KEY_DONE },
};

static const int full_layout[5][10] = {
	{ KEY_DIGIT + 0, KEY_DIGIT + 1, KEY_DIGIT + 2, KEY_DIGIT + 3, KEY_DIGIT + 4,
	  KEY_DIGIT + 5, KEY_DIGIT + 6, KEY_DIGIT + 7, KEY_DIGIT + 8, KEY_DIGIT + 9 },
	{ 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p' },
	{ 'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', '@' },
	{ KEY_SHIFT, 'z', 'x', 'c', 'v', 'b', 'n', 'm', '.', KEY_DEL },
	{ '!', '#', '$', '%', '&', '*', '+', '-', '_', KEY_DONE },
};

/* ---------------------------------------------------------------- MD5 (RFC 1321) */

struct md5 {
	uint32_t h[4];
	uint64_t bytes;
	unsigned char block[64];
	size_t fill;
};

static const uint32_t md5_k[64] = {
	0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
	0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
	0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
	0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
	0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
	0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
	0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
	0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391,
};

static const int md5_r[64] = {
	7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
	5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
	4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
	6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21,
};

static void md5_init(struct md5 *m)
{
	m->h[0] = 0x67452301;
	m->h[1] = 0xefcdab89;
	m->h[2] = 0x98badcfe;
	m->h[3] = 0x10325476;
	m->bytes = 0;
	m->fill = 0;
}

static void md5_block(struct md5 *m, const unsigned char *p)
{
	uint32_t w[16], a = m->h[0], b = m->h[1], c = m->h[2], d = m->h[3];
	for (int i = 0; i < 16; i++)
		w[i] = (uint32_t)p[i * 4] | (uint32_t)p[i * 4 + 1] << 8 | (uint32_t)p[i * 4 + 2] << 16
			| (uint32_t)p[i * 4 + 3] << 24;
	for (int i = 0; i < 64; i++) {
		uint32_t f;
		int g;
		if (i < 16) {
			f = (b & c) | (~b & d);
			g = i;
		} else if (i < 32) {
			f = (d & b) | (~d & c);
			g = (5 * i + 1) % 16;
		} else if (i < 48) {
			f = b ^ c ^ d;
			g = (3 * i + 5) % 16;
		} else {
			f = c ^ (b | ~d);
			g = (7 * i) % 16;
		}
		uint32_t t = d;
		d = c;
		c = b;
		uint32_t x = a + f + md5_k[i] + w[g];
		b = b + (x << md5_r[i] | x >> (32 - md5_r[i]));
		a = t;
	}
	m->h[0] += a;
	m->h[1] += b;
	m->h[2] += c;
	m->h[3] += d;
}

static void md5_update(struct md5 *m, const void *data, size_t n)
{
	const unsigned char *p = data;
	m->bytes += n;
	while (n > 0) {
		size_t take = 64 - m->fill < n ? 64 - m->fill : n;
		memcpy(m->block + m->fill, p, take);
		m->fill += take;
		p += take;
		n -= take;
		if (m->fill == 64) {
			md5_block(m, m->block);
			m->fill = 0;
		}
	}
}

/* Writes 32 lowercase hex digits and a terminating NUL to out. */
static void md5_hex(struct md5 *m, char *out)
{
	uint64_t bits = m->bytes * 8;
	unsigned char pad = 0x80, zero = 0, len[8];
	md5_update(m, &pad, 1);
	while (m->fill != 56)
		md5_update(m, &zero, 1);
	for (int i = 0; i < 8; i++)
		len[i] = (unsigned char)(bits >> (8 * i));
	md5_update(m, len, 8);
	for (int i = 0; i < 16; i++)
		sprintf(out + i * 2, "%02x", (m->h[i / 4] >> (8 * (i % 4))) & 0xff);
}

static void md5_text(const char *s, char *out)
{
	struct md5 m;
	md5_init(&m);
	md5_update(&m, s, strlen(s));
	md5_hex(&m, out);
}

/* ---------------------------------------------------------------- helpers */

/* Copies a Java string into malloc'd UTF-8; NULL for a null string. */
static char *jstr(JNIEnv *env, jstring s)
{
	if (s == NULL)
		return NULL;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	if (c == NULL)
		return NULL;
	char *r = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

static void hex_upper(const char *s, char *out)
{
	static const char digits[] = "0123456789ABCDEF";
	size_t n = strlen(s);
	for (size_t i = 0; i < n; i++) {
		out[i * 2] = digits[(unsigned char)s[i] >> 4];
		out[i * 2 + 1] = digits[(unsigned char)s[i] & 15];
	}
	out[n * 2] = 0;
}

static void reset_digits(struct field *f)
{
	strcpy(f->digits, "1234567890");
	if (f->random) {
		static unsigned int seed;
		if (seed == 0)
			seed = (unsigned int)time(NULL) | 1;
		for (int i = 9; i > 0; i--) {
			int j = rand_r(&seed) % (i + 1);
			char t = f->digits[i];
			f->digits[i] = f->digits[j];
			f->digits[j] = t;
		}
	}
}

static struct field *find_field(const char *name)
{
	for (struct field *f = fields; f; f = f->next)
		if (strcmp(f->name, name) == 0)
			return f;
	return NULL;
}

static struct field *new_field(const char *name)
{
	struct field *f = calloc(1, sizeof *f);
	f->name = strdup(name);
	f->max_len = TEXT_CAP;
	f->width = DEFAULT_WIDTH;
	f->height = DEFAULT_HEIGHT;
	reset_digits(f);
	f->next = fields;
	fields = f;
	return f;
}

static void free_field(const char *name)
{
	for (struct field **p = &fields; *p; p = &(*p)->next) {
		if (strcmp((*p)->name, name) == 0) {
			struct field *f = *p;
			*p = f->next;
			free(f->name);
			free(f->factor);
			free(f->public_key);
			free(f->accept);
			free(f);
			return;
		}
	}
}

/* The field a handle is bound to, or NULL if the handle is unknown or its field was destroyed. */
static struct field *field_of(jint handle)
{
	if (handle < 1 || handle > handle_count)
		return NULL;
	return find_field(handle_names[handle - 1]);
}

static int max_of(const struct field *f)
{
	return f->max_len > 0 && f->max_len < TEXT_CAP ? f->max_len : TEXT_CAP;
}

static int key_at(const struct field *f, float x, float y)
{
	int pin = f->kbd_type == PIN_KBD;
	int rows = pin ? 4 : 5, cols = pin ? 3 : 10;
	float w = f->width > 0 ? f->width : DEFAULT_WIDTH;
	float h = f->height > 0 ? f->height : DEFAULT_HEIGHT;
	float row_h = h / 10.0f, top = h - rows * row_h;
	if (x < 0 || x >= w || y < top || y >= h)
		return KEY_OUTSIDE;
	int r = (int)((y - top) / row_h), c = (int)(x * cols / w);
	if (r >= rows)
		r = rows - 1;
	if (c >= cols)
		c = cols - 1;
	return pin ? pin_layout[r][c] : full_layout[r][c];
}

/* Turns a bare "[:class:]" outside a bracket expression into "[[:class:]]". */
static void bracket_classes(const char *p, char *out)
{
	int in_bracket = 0;
	size_t o = 0;
	for (size_t i = 0; p[i];) {
		if (!in_bracket) {
			if (p[i] == '\\' && p[i + 1]) {
				out[o++] = p[i++];
				out[o++] = p[i++];
			} else if (p[i] == '[' && p[i + 1] == ':' && strstr(p + i + 2, ":]")) {
				const char *end = strstr(p + i + 2, ":]") + 2;
				out[o++] = '[';
				while (p + i < end)
					out[o++] = p[i++];
				out[o++] = ']';
			} else if (p[i] == '[') {
				in_bracket = 1;
				out[o++] = p[i++];
				if (p[i] == '^')
					out[o++] = p[i++];
				if (p[i] == ']')
					out[o++] = p[i++];
			} else {
				out[o++] = p[i++];
			}
		} else {
			if (p[i] == '[' && (p[i + 1] == ':' || p[i + 1] == '.' || p[i + 1] == '=')) {
				char close[3] = { p[i + 1], ']', 0 };
				const char *end = strstr(p + i + 2, close);
				const char *stop = end ? end + 2 : p + i + 2;
				while (p + i < stop)
					out[o++] = p[i++];
			} else {
				if (p[i] == ']')
					in_bracket = 0;
				out[o++] = p[i++];
			}
		}
	}
	out[o] = 0;
}

static int validity(struct field *f)
{
	f->error[0] = 0;
	if (f->len == 0) {
		strcpy(f->error, "empty");
		return -1;
	}
	if (f->len < f->min_len || f->len > max_of(f)) {
		strcpy(f->error, "length out of range");
		return -2;
	}
	if (f->accept == NULL || f->accept[0] == 0)
		return 0;
	size_t n = strlen(f->accept);
	char *fixed = malloc(n * 2 + 8), *pattern = malloc(n * 2 + 8);
	bracket_classes(f->accept, fixed);
	sprintf(pattern, "^(%s)$", fixed);
	regex_t re;
	int result;
	if (regcomp(&re, pattern, REG_EXTENDED | REG_NOSUB) != 0) {
		strcpy(f->error, "accept pattern does not compile");
		result = -3;
	} else {
		result = regexec(&re, f->text, 0, NULL, 0) == 0 ? 0 : -3;
		if (result == -3)
			strcpy(f->error, "text does not match the accept pattern");
		regfree(&re);
	}
	free(fixed);
	free(pattern);
	return result;
}

static int content_type(const struct field *f)
{
	int type = 0;
	for (int i = 0; i < f->len; i++) {
		char c = f->text[i];
		if (c >= '0' && c <= '9')
			type |= 1;
		else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
			type |= 2;
		else
			type |= 4;
	}
	return type;
}

static int touch(struct field *f, int type, float x, float y)
{
	int key = key_at(f, x, y);
	if (type == 0)
		return key == KEY_OUTSIDE ? -4 : -1;
	if (type != 1 || key == KEY_OUTSIDE)
		return -5;
	f->error[0] = 0;
	if (key == KEY_DONE)
		return -2;
	if (key == KEY_SHIFT) {
		f->caps = !f->caps;
		return -3;
	}
	if (key == KEY_DEL) {
		if (f->len > 0)
			f->text[--f->len] = 0;
		return f->len;
	}
	char c = key >= KEY_DIGIT ? f->digits[key - KEY_DIGIT] : (char)key;
	if (f->caps && c >= 'a' && c <= 'z')
		c = (char)(c - 'a' + 'A');
	if (f->len >= max_of(f)) {
		strcpy(f->error, "maximum length reached");
		return f->len;
	}
	if (f->kbd_type == PIN_KBD && (c < '0' || c > '9')) {
		strcpy(f->error, "digits only");
		return f->len;
	}
	f->text[f->len++] = c;
	f->text[f->len] = 0;
	return f->len;
}

/* ---------------------------------------------------------------- instance natives */

#define FN(name) JNICALL Java_com_melvitix_powerenter_PEJNILib_##name

JNIEXPORT jint FN(createNativeKbdHandle)(JNIEnv *env, jobject self, jstring classname)
{
	char *name = jstr(env, classname);
	if (name == NULL)
		name = strdup("");
	pthread_mutex_lock(&lock);
	struct field *f = find_field(name);
	if (f == NULL) {
		new_field(name);
	} else {
		f->caps = 0;
		if (f->random)
			reset_digits(f);
	}
	if (handle_count == handle_cap) {
		handle_cap = handle_cap ? handle_cap * 2 : 16;
		handle_names = realloc(handle_names, handle_cap * sizeof *handle_names);
	}
	handle_names[handle_count++] = name;
	jint handle = handle_count;
	pthread_mutex_unlock(&lock);
	return handle;
}

/* Runs body with f bound to the handle's field, if it has one. */
#define WITH_FIELD(handle, body) \
	do { \
		pthread_mutex_lock(&lock); \
		struct field *f = field_of(handle); \
		if (f != NULL) { body; } \
		pthread_mutex_unlock(&lock); \
	} while (0)

JNIEXPORT void FN(setNativeEncryptType)(JNIEnv *env, jobject self, jint h, jint type)
{
	WITH_FIELD(h, f->encrypt_type = type);
}

JNIEXPORT void FN(setNativeEncryptFactor)(JNIEnv *env, jobject self, jint h, jstring factor)
{
	char *s = jstr(env, factor);
	WITH_FIELD(h, free(f->factor); f->factor = s; s = NULL);
	free(s);
}

JNIEXPORT void FN(setNativeSoftKbdType)(JNIEnv *env, jobject self, jint h, jshort type)
{
	WITH_FIELD(h, f->kbd_type = type);
}

JNIEXPORT void FN(setNativeSoftKbdMode)(JNIEnv *env, jobject self, jint h, jshort mode)
{
	WITH_FIELD(h, f->kbd_mode = mode);
}

JNIEXPORT void FN(setNativeKbdRandom)(JNIEnv *env, jobject self, jint h, jboolean random)
{
	WITH_FIELD(h, f->random = random ? 1 : 0; reset_digits(f));
}

JNIEXPORT void FN(setNativeAcceptType)(JNIEnv *env, jobject self, jint h, jstring accept)
{
	char *s = jstr(env, accept);
	WITH_FIELD(h, free(f->accept); f->accept = s; s = NULL);
	free(s);
}

JNIEXPORT void FN(setNativeMaxlength)(JNIEnv *env, jobject self, jint h, jint max)
{
	WITH_FIELD(h, f->max_len = max);
}

JNIEXPORT void FN(setNativeMinlength)(JNIEnv *env, jobject self, jint h, jint min)
{
	WITH_FIELD(h, f->min_len = min);
}

JNIEXPORT void FN(setNativePublicKeyType)(JNIEnv *env, jobject self, jint h, jstring key)
{
	char *s = jstr(env, key);
	WITH_FIELD(h, free(f->public_key); f->public_key = s; s = NULL);
	free(s);
}

JNIEXPORT void FN(setNativeSurfaceCreated)(JNIEnv *env, jobject self, jint h)
{
	/* Nothing is drawn. */
}

JNIEXPORT void FN(setNativeSurfaceChanged)(JNIEnv *env, jobject self, jint h, jint w, jint height)
{
	WITH_FIELD(h, if (w > 0 && height > 0) { f->width = (float)w; f->height = (float)height; });
}

JNIEXPORT void FN(setNativeDrawFrame)(JNIEnv *env, jobject self, jint h)
{
	/* Nothing is drawn. */
}

JNIEXPORT jint FN(touchNativeEvent)(JNIEnv *env, jobject self, jint h, jint type, jfloat x, jfloat y)
{
	jint result = -5;
	WITH_FIELD(h, result = touch(f, type, x, y));
	return result;
}

JNIEXPORT jint FN(getNativeContentType)(JNIEnv *env, jobject self, jint h)
{
	jint result = 0;
	WITH_FIELD(h, result = content_type(f));
	return result;
}

JNIEXPORT jstring FN(getNativePlainDegree)(JNIEnv *env, jobject self, jint h)
{
	int kinds = 0, len = 0;
	WITH_FIELD(h, int t = content_type(f); kinds = (t & 1) + (t >> 1 & 1) + (t >> 2 & 1); len = f->len);
	int degree = len == 0 ? 0 : kinds + (len >= 8 ? 1 : 0);
	if (degree > 3)
		degree = 3;
	char out[2] = { (char)('0' + degree), 0 };
	return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring FN(getNativePlainHash)(JNIEnv *env, jobject self, jint h)
{
	char out[33];
	md5_text("", out);
	WITH_FIELD(h, md5_text(f->text, out));
	return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jint FN(getNativePlaintextLenght)(JNIEnv *env, jobject self, jint h)
{
	jint result = 0;
	WITH_FIELD(h, result = f->len);
	return result;
}

JNIEXPORT jint FN(plaintextNativeValidityCheck)(JNIEnv *env, jobject self, jint h)
{
	jint result = -1;
	WITH_FIELD(h, result = validity(f));
	return result;
}

JNIEXPORT jstring FN(getNativeCiphertext)(JNIEnv *env, jobject self, jint h, jstring element)
{
	char *e = jstr(env, element);
	if (e == NULL)
		e = strdup("");
	size_t n = strlen(e);
	char *out = malloc(n * 2 + 1 + TEXT_CAP * 2 + 1);
	hex_upper(e, out);
	out[n * 2] = ':';
	out[n * 2 + 1] = 0;
	WITH_FIELD(h, hex_upper(f->text, out + n * 2 + 1));
	jstring result = (*env)->NewStringUTF(env, out);
	free(out);
	free(e);
	return result;
}

JNIEXPORT jstring FN(getNativeLastErrorInfor)(JNIEnv *env, jobject self, jint h)
{
	char out[128] = "unknown handle";
	WITH_FIELD(h, strcpy(out, f->error));
	return (*env)->NewStringUTF(env, out);
}

JNIEXPORT void FN(clearNativePlaintext)(JNIEnv *env, jobject self, jint h)
{
	WITH_FIELD(h, f->len = 0; f->text[0] = 0; f->error[0] = 0);
}

JNIEXPORT void FN(onNativeDestroy)(JNIEnv *env, jobject self, jint h)
{
	pthread_mutex_lock(&lock);
	if (h >= 1 && h <= handle_count)
		free_field(handle_names[h - 1]);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void FN(setNativeKbdhoveType)(JNIEnv *env, jobject self, jint h, jint type, jfloat w, jfloat height)
{
	WITH_FIELD(h, f->hove_type = type; if (w > 0 && height > 0) { f->width = w; f->height = height; });
}

/* ---------------------------------------------------------------- static natives */

JNIEXPORT jstring FN(getNativeFileMD5Hash)(JNIEnv *env, jclass cls, jstring path, jstring md5)
{
	char out[33] = "";
	char *p = jstr(env, path);
	FILE *file = p ? fopen(p, "rb") : NULL;
	if (file != NULL) {
		struct md5 m;
		unsigned char buf[8192];
		size_t n;
		md5_init(&m);
		while ((n = fread(buf, 1, sizeof buf, file)) > 0)
			md5_update(&m, buf, n);
		if (!ferror(file))
			md5_hex(&m, out);
		fclose(file);
	}
	free(p);
	return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring FN(getNativeTextRSACiphertext)(JNIEnv *env, jclass cls, jstring content)
{
	char *s = jstr(env, content);
	if (s == NULL)
		s = strdup("");
	char *out = malloc(strlen(s) * 2 + 1);
	hex_upper(s, out);
	jstring result = (*env)->NewStringUTF(env, out);
	free(out);
	free(s);
	return result;
}

JNIEXPORT jstring FN(getNativeTextMD5Hash)(JNIEnv *env, jclass cls, jstring text)
{
	char out[33];
	char *s = jstr(env, text);
	md5_text(s ? s : "", out);
	free(s);
	return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring FN(getNativeDesKey)(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, DES_KEY);
}
