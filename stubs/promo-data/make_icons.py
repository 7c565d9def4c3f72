# Writes the sample icons: ads/PngImages/<n>.png and ads/WebpImages/<n>.webp, 16x16 in one colour each.
import os, struct, zlib
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'ads')
colours = {1: (229, 57, 53), 2: (67, 160, 71), 3: (30, 136, 229), 4: (251, 192, 45), 5: (142, 36, 170)}
def png(c, w=16):
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    raw = (b'\0' + bytes(c) * w) * w
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, w, 8, 2, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')
def webp(c, w=16):
    # Lossless (VP8L): no transforms, no colour cache, five one-symbol prefix codes, so the pixels take no bits.
    bits = [(w - 1, 14), (w - 1, 14), (0, 1), (0, 3), (0, 1), (0, 1), (0, 1)]
    for v in (c[1], c[0], c[2], 255):
        bits += [(1, 1), (0, 1), (1, 1), (v, 8)]
    bits += [(1, 1), (0, 1), (0, 1), (0, 1)]
    acc = n = 0
    for v, k in bits:
        acc |= v << n; n += k
    data = b'\x2f' + acc.to_bytes((n + 7) // 8, 'little')
    body = b'WEBP' + b'VP8L' + struct.pack('<I', len(data)) + data + b'\0' * (len(data) & 1)
    return b'RIFF' + struct.pack('<I', len(body)) + body
for folder, ext, make in (('PngImages', '.png', png), ('WebpImages', '.webp', webp)):
    os.makedirs(os.path.join(root, folder), exist_ok=True)
    for k, c in colours.items():
        open(os.path.join(root, folder, '%d%s' % (k, ext)), 'wb').write(make(c))
