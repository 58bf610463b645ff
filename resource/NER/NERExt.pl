#!/usr/bin/perl
# Stand-in for the named-entity extractor that 018's Ner.tag runs as "perl NERExt.pl LANG" in
# resource/NER (and NER-English.sh and the Tamil NER.sh through it). It reads UTF-8 text on stdin
# and prints one "name/TAG" line for each name of names_LANG.txt (in the working directory; UTF-8,
# "name<TAB>TAG" a line, Tamil names in IITK transliteration) found in the text, in text order,
# the longest name first where names overlap. Words are split at white space, and punctuation
# around a word is ignored. A language without a list gives no lines.
use strict;
use warnings;

binmode(STDIN, ':encoding(UTF-8)');
binmode(STDOUT, ':encoding(UTF-8)');

my $lang = defined $ARGV[0] ? $ARGV[0] : 'en';
my %tag;
my $longest = 0;
if (open(my $list, '<:encoding(UTF-8)', "names_$lang.txt")) {
  while (my $line = <$list>) {
    $line =~ s/[\r\n]+$//;
    next if $line =~ /^#/ || $line !~ /\t/;
    my ($name, $type) = split /\t/, $line, 2;
    my @parts = split ' ', $name;
    next unless @parts;
    $tag{join(' ', @parts)} = $type;
    $longest = @parts if @parts > $longest;
  }
  close($list);
}

my @words = grep { $_ ne '' } map { my $w = $_; $w =~ s/^[[:punct:]]+|[[:punct:]]+$//g; $w } split ' ', join(' ', <STDIN>);
my $i = 0;
while ($i < @words) {
  my $found = 0;
  for (my $n = $longest; $n >= 1; $n--) {
    next if $i + $n > @words;
    my $candidate = join(' ', @words[$i .. $i + $n - 1]);
    if (exists $tag{$candidate}) {
      print "$candidate/$tag{$candidate}\n";
      $i += $n;
      $found = 1;
      last;
    }
  }
  $i++ unless $found;
}
