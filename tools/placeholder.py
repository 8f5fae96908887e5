#!/usr/bin/env python3
"""Writes plain placeholder art for drawables the code names and the first commit lacks: one solid
shape (a filled circle, or a filled rectangle with --rect) on a transparent ground, as a small PNG.
usage: python3 tools/placeholder.py NAME [#RRGGBB] [--rect] [--size N]
       -> 001_com/src/main/res/drawable/NAME.png (48x48 by default)
Pick colours that tell things apart (and a control's states apart)."""
import os, struct, sys, zlib

RES = '001_com/src/main/res/drawable'


def png(w, h, pixel):
    raw = b''.join(b'\x00' + b''.join(pixel(x, y) for x in range(w)) for y in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def main(argv):
    name = argv[0]
    colour = next((a for a in argv[1:] if a.startswith('#')), '#888888')
    size = int(argv[argv.index('--size') + 1]) if '--size' in argv else 48
    rgb = bytes(int(colour[i:i + 2], 16) for i in (1, 3, 5))
    r = size / 2.0
    def pixel(x, y):
        inside = '--rect' in argv or (x + 0.5 - r) ** 2 + (y + 0.5 - r) ** 2 <= r * r
        return rgb + (b'\xff' if inside else b'\x00')
    os.makedirs(RES, exist_ok=True)
    path = os.path.join(RES, name + '.png')
    open(path, 'wb').write(png(size, size, pixel))
    print(path)


if __name__ == '__main__':
    main(sys.argv[1:])
